/*
 * Scroll listener that asks a PreloadListener for the next page before the user reaches the end of
 * the list. It picks one of two strategies from the layout manager passed to the constructor. For
 * a GridLayoutManager it fires when the last visible position, taken modulo the data list size,
 * falls in a band 25–30% before the end. For a LinearLayoutManager it fires on forward scrolling
 * within half a page of the end. Either path sets loadingData, which blocks further requests until
 * the caller resets it. pendingScrollBack lets the caller request a one-time 42dp nudge back once
 * a grid scroll comes to rest.
 */
package com.obdario.threestone.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.view.refresh.PreloadListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.threestone.model.ListBean;
import com.dorrerel.tools.AppTool;

import java.util.ArrayList;
import java.util.List;

public class PreloadingThreeStoneRecyclerView extends RecyclerView.OnScrollListener {

    public static final String TAG = "PreloadingThreeStoneRecyclerView";
    /**
     * First visible position recorded at the last change, used to tell forward from backward
     * scrolling in the linear branch.
     */
    private int lastFirstVisiblePosition = 0;
    private boolean slidingUp = false;
    private int pageSize = 20;
    protected PreloadListener loadMoreListener;
    private boolean isScrolling;
    protected boolean loadingData;
    protected RecyclerView.LayoutManager layoutManager;
    private List<ListBean> dataList = new ArrayList<>();
    private boolean pendingScrollBack = false;
    // 阻止预加载的标志
    private boolean preloadBlocked = false;

    public PreloadingThreeStoneRecyclerView(List<ListBean> list, PreloadListener loadMoreListener, int pageSize, RecyclerView.LayoutManager layoutManager) {
        this.loadMoreListener = loadMoreListener;
        this.pageSize = pageSize;
        this.layoutManager = layoutManager;
        // Keeps the caller's list reference, so items the caller adds to that list are seen by the
        // modulo and band checks without calling setDataList.
        this.dataList = list;
    }

    public List<ListBean> getDataList() {
        return dataList;
    }

    // 设置是否阻止预加载
    public void setPreloadBlocked(boolean blocked) {
        this.preloadBlocked = blocked;
    }

    // 检查是否阻止预加载
    public boolean isPreloadBlocked() {
        return preloadBlocked;
    }

    public boolean isLoadingData() {
        return loadingData;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Logger2.log(TAG, "scrollState==" + newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                isScrolling = false;
                // One-shot: the flag is cleared before acting, so the nudge happens once per
                // request and only for a grid; a negative dx moves the content back by 42dp
                // converted to pixels along the horizontal axis.
                if (pendingScrollBack) {
                    pendingScrollBack = false;
                    if (layoutManager instanceof GridLayoutManager) {
                        // 执行平滑滚动
                        recyclerView.smoothScrollBy(-AppTool.dip2px(ApplicationBase.instance, 42.0F), 0);
                    }
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                isScrolling = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                isScrolling = true;
                break;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //当前页可见的item数量
        int visibleItemCount = layoutManager.getChildCount();
        //该方法能够得到当前真正在使用的适配器的数据个数，可用于对RecyclerView的自动化分页
        int totalItemCount = layoutManager.getItemCount();
        if (layoutManager instanceof GridLayoutManager) {
            //最后一个可见位置
            if (dataList == null || dataList.size() <= 0) {
                // A null or empty list returns early, which also avoids a modulo by zero below.
                return;
            }
            // Example: with 20 items and last visible position 35, lastPos is 15 and 5 items
            // remain, inside the band, so a load starts; the modulo maps positions beyond the list
            // size back onto it.
            int lastPos = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition() % dataList.size();
            // The band is inclusive at both ends; with 20 items it spans 5.0 to 6.0 remaining
            // items, that is lastPos 14 or 15.
            if (dataList.size() * 0.25 <= (dataList.size() - lastPos) && (dataList.size() - lastPos) <= (dataList.size() * 0.3)) {
                if (!isLoadingData() && !preloadBlocked) { // 检查是否阻止预加载
                    // Set before the callback so any scroll event arriving during the request sees
                    // a load in progress.
                    loadingData = true;
                    Logger2.log(TAG, "开始预加载下一页数据");
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadNextPage();
                    }
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            //第一个可见的item位置
            int firstCompletePositon = ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
            // 对暂停的时候就不要去更新数据了
            if (!isScrolling) {
                // onScrolled also fires on layout changes while idle; only the drag and settle
                // states tracked in onScrollStateChanged get past here.
                return;
            }
            //判断是 “上拉” 还是用户在下拉 大于0表示在上拉
            if (firstCompletePositon > lastFirstVisiblePosition) {
                //说明用户手指在向上滑动数据
                Logger2.log(TAG, "上滑数据");
                slidingUp = true;
            } else if (firstCompletePositon < lastFirstVisiblePosition) {
                Logger2.log(TAG, "下滑数据");
                slidingUp = false;
            } else {
                slidingUp = false;
                // An unchanged first visible position leaves lastFirstVisiblePosition as it is and
                // does nothing.
                return;
            }
            // 最后一个有效出现的数据
            lastFirstVisiblePosition = firstCompletePositon;
            //上滑且接近底部时预加载；totalItemCount > 0  这个主要是为了没有数据的时候不要一直请求网络
            if (!slidingUp) {
                // Backward scrolling never preloads, though its position was still recorded above.
                return;
            }
            // At or past the threshold: with pageSize 20 and 100 items it fires once
            // first + visible reaches 90, so a fast fling that skips that value still loads.
            if (firstCompletePositon + visibleItemCount >= totalItemCount - pageSize / 2 && totalItemCount > 0) {
                // pageSize / 2 is integer division, so a pageSize of 15 leaves a margin of 7
                // items.
                Logger2.log(TAG, "向上滑动，离底部还有十条数据，准备开始加载网络数据，isLoadingData：" + isLoadingData());
                //这个loadingData  主要是为了防止重复加载的
                if (!isLoadingData()) {
                    Logger2.log(TAG, "开始预加载下一页数据");
                    loadingData = true;
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadNextPage();
                    }
                }
            }
        }
    }

    public void setDataList(List<ListBean> dataList) {
        this.dataList = dataList;
    }

    public boolean isPendingScrollBack() {
        return pendingScrollBack;
    }

    public void setLoadingData(boolean loadingData) {
        // Callers must pass false once a page finishes loading or fails; otherwise neither branch
        // requests again.
        this.loadingData = loadingData;
    }

    public void setPendingScrollBack(boolean pendingScrollBack) {
        this.pendingScrollBack = pendingScrollBack;
    }
}
