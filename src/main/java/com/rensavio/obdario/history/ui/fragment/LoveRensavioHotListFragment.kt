/*
 * Pages a channel of hot entries through the presenter's submit call and shows them in a vertical
 * list. Each response arrives as raw JSON text in onMessage, which pulls the list and the
 * next-page timestamp out of its data object. Paging uses the same offset, cursor, loading and
 * noMore scheme as the poster list, with the offset advanced by the number of list elements
 * received. Tag taps open the presenter's share dialog with the tapped id.
 */
package com.rensavio.obdario.history.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.rensavio.android.sdk.net.ApiError
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveRealTimeListBean
import com.rensavio.obdario.history.presenter.LoveHistoryContract
import com.rensavio.obdario.history.presenter.LoveHistoryPresenter
import com.rensavio.obdario.history.ui.adapter.LoveRensaVioHotAdapter

/**
 * 情史热门频道：按天分组的热门条目，滑到底部时按上一页的时间戳继续加载；
 * 点击带 tag 的条目打开它的链接。
 */
class LoveRensavioHotListFragment : BasePagerFragment(), LoveHistoryContract.ViewRensavioHotFragment {

    private var mPresenter: LoveHistoryContract.Presenter? = null
    private var adapter: LoveRensaVioHotAdapter? = null
    private var type = ""
    /**
     * An empty string, not null, means there is no cursor.
     */
    private var timestamp = ""
    private var offset = 0
    private var loading = false
    private var noMore = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.love_fragment_rensavio_hot, container, false)
        type = arguments?.getString("KEY_TYPE") ?: ""
        val recyclerView = mRootView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = LoveRensaVioHotAdapter(R.layout.binder_real_time_info_list, ArrayList())
        adapter?.setFastCallBack(object : LoveRensaVioHotAdapter.FastCallBack {
            override fun onTagClick(uId: String) {
                mPresenter?.showShareDialog(uId, requireContext())
            }
        })
        adapter?.bindToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(1)) {
                    loadPage()
                }
            }
        })
        LoveHistoryPresenter(this as LoveHistoryContract.ViewRensavioHotFragment)
        return mRootView
    }

    override fun loadData(isFirstLoad: Boolean, autoLoad: Boolean) {
        if (isFirstLoad) {
            offset = 0
            timestamp = ""
            noMore = false
            loadPage()
        }
    }

    private fun loadPage() {
        if (loading || noMore) {
            return
        }
        loading = true
        // All paging values are sent as strings, and the last argument is always "story".
        mPresenter?.submit(offset.toString(), PAGE_SIZE.toString(), type, timestamp, "story")
    }

    /** 返回的 JSON：data.list 是按天分组的条目，data.timestamp 是下一页的游标 */
    override fun onMessage(data: String?) {
        loading = false
        var list: List<LoveRealTimeListBean> = emptyList()
        try {
            // Null input gives a null body, so the cursor keeps its old value and the list stays
            // empty.
            val body = Gson().fromJson(data, JsonObject::class.java)?.getAsJsonObject("data")
            if (body != null) {
                // A response without a timestamp clears the cursor, so the next request starts
                // without one.
                timestamp = if (body.has("timestamp")) body.get("timestamp").asString else ""
                if (body.has("list")) {
                    list = Gson().fromJson(body.get("list"), object : TypeToken<List<LoveRealTimeListBean>>() {}.type)
                }
            }
        } catch (e: RuntimeException) {
            list = emptyList()
        }
        if (offset == 0) {
            adapter?.setNewData(ArrayList<LoveRealTimeListBean?>(list))
        } else {
            adapter?.addData(list)
        }
        // For example, elements of 20 and then 5 move the offset to 25, and the short page ends
        // paging.
        offset += list.size
        if (list.size < PAGE_SIZE) {
            noMore = true
        }
    }

    override fun onError(error: ApiError?) {
        // Clearing the flag lets the next bottom scroll retry the same offset.
        loading = false
        handleErrorAction(error)
    }

    override fun setPresenter(presenter: LoveHistoryContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        mPresenter?.onDetached()
        super.onDestroy()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
