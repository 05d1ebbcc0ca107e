/*
 * Declares the MVP contract for recommendation lists. One request is by page and keyword, the
 * other by coordinates. The view has separate callbacks for showing a list and showing more
 * results.
 */
package com.obdario.common.presenter

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter
import com.rensavio.obdario.commonlibrary.mvp.BaseView
import com.obdario.common.entity.SmRecmdListBean

/**
 * MVP - 闪盟列表基本操作类
 */
class ShanmengContract {

    interface Presenter : BasePresenter {
        fun requestRecommendList(type: Int, page: Int, pageSize: Int, keyword: String)
        /**
         * The parameter order is longitude, page, latitude, so callers must put the page between
         * the two coordinates.
         */
        fun requestRecommendListByLocation(type: Int, longitude: String?, page: Int, latitude: String?, keyword: String?)
    }

    interface ViewShanmeng : BaseView<Presenter> {
        fun showRecommendList(type: Int, page: Int, recmdListBean: SmRecmdListBean?)
        fun showRecommendMore(type: Int, page: Int, recmdListBean: SmRecmdListBean?)
    }

}
