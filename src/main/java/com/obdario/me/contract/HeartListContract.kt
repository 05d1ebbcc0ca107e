package com.obdario.me.presenter

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter
import com.rensavio.obdario.commonlibrary.mvp.BaseView
import com.obdario.me.model.bean.HeartListDataBean

/**
 * Contract between the heart-list screen and its presenter; the view receives its presenter
 * through setPresenter and receives list pages through showHeartList.
 */
interface HeartListContract {

    interface Presenter : BasePresenter {
        /**
         * 访问网络，加载列表数据
         *
         * @param offset 数据偏移量; 初始化：offset=0
         * @param isInit 初始化标识:true-offset=0时先显示缓存数据, false-不显示缓存数据
         */
        fun loadListData(type: String, offset: Int, isInit: Boolean)
    }

    interface ViewHeartListFragment : BaseView<Presenter> {
        /**
         * 显示列表数据
         * @param mHeartLists 列表数据集合
         * @param isInit   true-缓存数据; false-网络数据
         */
        fun showHeartList(mHeartLists: List<HeartListDataBean.DataBean>?, isInit: Boolean)
    }
}
