/*
 * Loads one page of a heart list for a given type and pushes it to the bound fragment view, first
 * showing the cached copy when an initial load starts at offset zero. A boolean guard drops calls
 * while a request is pending, and both task callbacks clear it again. A successful first page is
 * written back to the cache under a type-specific key. onDetached clears the view reference, so
 * later callbacks update nothing.
 */
package com.obdario.me.contract

import com.rensavio.android.data.db.cache.CacheManager
import com.rensavio.android.sdk.net.ApiError
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.obdario.me.asynctask.HeartListTask
import com.obdario.me.model.bean.HeartListDataBean
import com.obdario.me.presenter.HeartListContract

class HeartListPresenter(viewHeartListFragment: HeartListContract.ViewHeartListFragment) : HeartListContract.Presenter {

    var viewHeartListFragment: HeartListContract.ViewHeartListFragment? = null
    var isLoadData = false
    val gsonParse = GsonParser()

    init {
        this.viewHeartListFragment = viewHeartListFragment
        this.viewHeartListFragment?.setPresenter(this)
    }

    override fun loadListData(type: String, offset: Int, isInit: Boolean) {
        // A call made while a task is running returns at once and is not queued, so a page
        // requested during loading is lost.
        if (isLoadData) {
            return
        }
        isLoadData = true
        //如果第一次加载，显示缓存
        if(offset == 0 && isInit){
            val mCacheStr = CacheManager.getInstance().getString("KEY_GET_HEART_LIST_$type")
            val dataBeans = gsonParse.fromJson<List<HeartListDataBean.DataBean>>(mCacheStr, HeartListTypeToken().getType())
            if (null != dataBeans && dataBeans is List<*>) {
                viewHeartListFragment?.showHeartList(dataBeans as MutableList<HeartListDataBean.DataBean>, true)
            }
        }
        // The task is given the type, a page size of 20 and the offset, all as strings.
        HeartListTask(object : AsyncTaskCallback<HeartListDataBean> {
            override fun dobeforeAscTask() {

            }

            override fun doAfterAscTaskSuccess(bean: HeartListDataBean?) {
                isLoadData = false
                viewHeartListFragment?.showHeartList(bean?.data, false)
                // Only the first page replaces the cache; loading offset 20 shows its data but
                // leaves the cached first page unchanged.
                if(offset == 0) {
                    CacheManager.getInstance().putString("KEY_GET_HEART_LIST_$type", gsonParse.toJson(bean?.data))
                }
            }

            override fun doAfterAscTaskError(apiError: ApiError?) {
                isLoadData = false
                viewHeartListFragment?.showError(apiError)
            }
        }, type, 20.toString(), offset.toString()).executeTask()

    }

    override fun start() {

    }

    override fun onDetached() {
        viewHeartListFragment = null
    }
}
