/*
 * Loads one channel's stories page by page through the presenter and shows them in a two-column
 * staggered grid. The paging state is an offset advanced by the count received, a timestamp cursor
 * from each response, and loading and noMore flags that stop overlapping or needless requests. The
 * first page replaces the adapter data and is also posted on the event bus with the channel type;
 * later pages are appended. Coming to rest at the bottom asks for the next page, and a detail
 * update swaps in the poster with the same id.
 */
package com.rensavio.obdario.history.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.rensavio.android.sdk.net.ApiError
import com.rensavio.obdario.commonlibrary.event.EventBusManager
import com.rensavio.obdario.commonlibrary.event.EventCodes
import com.rensavio.obdario.commonlibrary.event.KeyedValue
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.history.model.LoveHistoryEventEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.presenter.ItemClick
import com.rensavio.obdario.history.presenter.LoveHistoryContract
import com.rensavio.obdario.history.presenter.LoveHistoryPresenter
import com.rensavio.obdario.history.ui.adapter.BlogPosterListAdapter

/**
 * 脱单故事列表的一个频道（KEY_TYPE）：两列海报，滑到底部时按上一页返回的时间戳加载下一页，
 * 点开海报进入故事详情。
 */
class LoveHistoryListFragment : BasePagerFragment(), LoveHistoryContract.ViewListFragment {

    private var mPresenter: LoveHistoryContract.Presenter? = null
    private var adapter: BlogPosterListAdapter? = null
    private var type = ""
    /**
     * Cursor from the last response; null means no cursor is sent.
     */
    private var timestamp: String? = null
    private var offset = 0
    /**
     * True while a request is in flight. Both the success and the error callback clear it.
     */
    private var loading = false
    /**
     * Set once a page comes back shorter than PAGE_SIZE. Only a first load resets it.
     */
    private var noMore = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.love_fragment_history_list, container, false)
        // A missing argument gives an empty type, which is still sent to the presenter.
        type = arguments?.getString("KEY_TYPE") ?: ""
        val recyclerView = mRootView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter = BlogPosterListAdapter(R.layout.love_item_poster, ArrayList())
        adapter?.setOnItemClickListener { a, _, position ->
            val poster = a.getItem(position) as LoveHistoryPosterEntity? ?: return@setOnItemClickListener
            ARouter.getInstance().build("/love/LoveHistoryDetailActivity")
                .withSerializable("KEY_MODEL", poster)
                .navigation()
        }
        // 证书角标打开它的链接
        adapter?.itemClick = object : ItemClick<String> {
            override fun onResult(t: String) {
                // An empty tag opens no dialog.
                if (t.isNotEmpty()) {
                    mPresenter?.showShareDialog(t, requireContext())
                }
            }
        }
        adapter?.bindToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                // Fires only when scrolling stops and the list cannot move further down. loadPage
                // then drops the call while a request is busy or after the last page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(1)) {
                    loadPage()
                }
            }
        })
        // The cast picks the list-fragment view contract for the presenter, which passes itself
        // back through setPresenter.
        LoveHistoryPresenter(this as LoveHistoryContract.ViewListFragment)
        return mRootView
    }

    override fun loadData(isFirstLoad: Boolean, autoLoad: Boolean) {
        // Only the first load resets paging; later calls keep the pages already loaded.
        if (isFirstLoad) {
            offset = 0
            timestamp = null
            noMore = false
            loadPage()
        }
    }

    private fun loadPage() {
        if (loading || noMore) {
            return
        }
        loading = true
        // For example, after two full pages the offset is 40, so the third request starts at 40
        // with size 20 and the cursor from page two.
        mPresenter?.loadStoryPage(type, offset, PAGE_SIZE, timestamp)
    }

    override fun onPostersLoaded(entity: List<LoveHistoryPosterEntity>?, key: String?) {
        loading = false
        // A null key replaces the cursor, so the next request goes out without one.
        timestamp = key
        val list = entity ?: emptyList()
        if (offset == 0) {
            adapter?.setNewData(list.toMutableList())
            // 首页加载完，把本频道的海报交给列表页（解锁顶部滑动和发布按钮）
            val event = LoveHistoryEventEntity()
            event.type = type
            event.data = list
            EventBusManager.getInstance().sendEvent(KeyedValue<Any>(EventCodes.EVENT_CODE_0032, event))
        } else {
            adapter?.addData(list)
        }
        // For example, pages of 20, 20 and 7 items move the offset to 47, and the short page of 7
        // sets noMore.
        offset += list.size
        if (list.size < PAGE_SIZE) {
            noMore = true
        }
    }

    /** 一条故事的详情更新后，替换列表里同 id 的海报 */
    override fun onDetailLoaded(entity: LoveHistoryDetailEntity) {
        val poster = entity.entity ?: return
        val data = adapter?.data ?: return
        // Matches on id, so a poster that is not currently loaded is ignored.
        val index = data.indexOfFirst { it?.id == poster.id }
        if (index >= 0) {
            adapter?.setData(index, poster)
        }
    }

    /**
     * Clearing the flag lets the next bottom scroll retry the same offset.
     */
    override fun onError(error: ApiError?) {
        loading = false
        handleErrorAction(error)
    }

    override fun setPresenter(presenter: LoveHistoryContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        // Detaches the presenter before the fragment is destroyed.
        mPresenter?.onDetached()
        super.onDestroy()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
