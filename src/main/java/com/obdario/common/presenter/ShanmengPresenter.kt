/*
 * Runs recommendation-list and emoji-search requests as SmRecmdListTask jobs and reports each
 * outcome to the attached view. The constructor registers itself with the view. Each request
 * builds a fresh task whose callback sends errors to showError and results, tagged with the
 * caller's offset and taskId, to the view. After onDetached clears the view, late callbacks reach
 * nothing, since every view call is null-safe.
 */
package com.obdario.common.presenter

import com.rensavio.android.sdk.net.ApiError
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.obdario.common.asynctask.SmRecmdListTask
import com.obdario.common.entity.SmRecmdListBean

/**
 * 推荐列表及表情搜索请求.
 */
class ShanmengPresenter(private var viewShanmeng: ShanmengContract.ViewShanmeng?) : ShanmengContract.Presenter {

    init {
        viewShanmeng?.setPresenter(this)
    }

    override fun start() {

    }

    override fun requestRecommendList(offset: Int, limit: Int, taskId: Int, functionType: String) {
        SmRecmdListTask(offset, limit, functionType, object : AsyncTaskCallback<SmRecmdListBean> {
            override fun dobeforeAscTask() {}

            override fun doAfterAscTaskError(errorItem: ApiError) {
                viewShanmeng?.showError(errorItem)
            }

            override fun doAfterAscTaskSuccess(bean: SmRecmdListBean?) {
                viewShanmeng?.showRecommendMore(offset, taskId, bean)
            }
        }).execute()
    }

    override fun requestRecommendListByLocation(offset: Int, keyWord: String?, taskId: Int, userId: String?, roomId: String?) {
        // Search always asks for 20 items under the fixed function type plus the keyword, and
        // sends results to showRecommendList rather than showRecommendMore; userId and roomId are
        // not passed on.
        SmRecmdListTask(offset, 20, "search_fuction_emoji",keyWord, object : AsyncTaskCallback<SmRecmdListBean> {
            override fun dobeforeAscTask() {}

            override fun doAfterAscTaskError(errorItem: ApiError) {
                viewShanmeng?.showError(errorItem)
            }

            override fun doAfterAscTaskSuccess(bean: SmRecmdListBean?) {
                viewShanmeng?.showRecommendList(offset, taskId, bean)
            }
        }).execute()
    }

    override fun onDetached() {
        viewShanmeng = null
    }
}
