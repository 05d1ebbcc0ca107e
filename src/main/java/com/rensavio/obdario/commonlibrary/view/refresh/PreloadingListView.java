/*
 * An AbsListView scroll listener that asks a PreloadListener for the next page when the user
 * scrolls forward near the end of the list. onScrollStateChanged records whether a touch or fling
 * scroll is in progress. onScroll forwards every event to the listener first and tests the trigger
 * only during such a scroll. The loadingData flag blocks repeat requests: it is set when a load is
 * requested, and the caller must clear it through setLoadingData(false) before another load can
 * fire.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.widget.AbsListView;

import com.rensavio.android.sdk.utils.log.Logger2;

/**
 * 数据预加载
 */
 
public class PreloadingListView implements AbsListView.OnScrollListener {

    protected boolean loadingData;

    public static final String TAG = "PreloadingListView";

    /**
     * The first visible position from the last onScroll call in which it changed; comparing
     * against it gives the scroll direction.
     */
    private int lastFirstVisibleItem = 0;

    private boolean scrollUp = false;

    private boolean isScrolling;

    protected PreloadListener preloadListener;

    /**
     * 预加载阈值，距底部还剩一半时触发
     */
    private int preloadThreshold = 20;

    /**
     * A null listener is accepted, because every use checks for null. A threshold of 0 or 1
     * triggers only once the last item is visible.
     */
    public PreloadingListView(PreloadListener preloadListener, int preloadThreshold) {
        this.preloadListener = preloadListener;
        this.preloadThreshold = preloadThreshold;
    }

    public boolean getLoadingData() {
        return loadingData;
    }

    //计算list view 中间可见个数 可见集合，然后判断是上滑还是下滑
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        Logger2.log(TAG, "firstVisibleItem:" + firstVisibleItem + ",visibleItemCount:" + visibleItemCount + ",totalItemCount:" + totalItemCount);
        //给外界的一个回调集合
        if (null != preloadListener) {
            preloadListener.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (isScrolling) {//滑动
            if (firstVisibleItem > lastFirstVisibleItem) {
                Logger2.log(TAG, "上滑数据");
                scrollUp = true;
            } else if (firstVisibleItem < lastFirstVisibleItem) {
                Logger2.log(TAG, "下滑数据");
                scrollUp = false;
            } else {
                scrollUp = false;
                return;
            }
            // Updated for backward moves as well, so the next forward move is measured from
            // wherever the list last moved to.
            lastFirstVisibleItem = firstVisibleItem;
            // Only forward moves reach the test below. The distance uses integer division, so a
            // threshold of 5 triggers within 2 items of the end. totalItemCount > 0 keeps an empty
            // list from triggering.
            if (!scrollUp) {//只处理上滑
                return;
            }
            // At or past the position: with threshold 20 and 100 items it fires once first plus
            // visible reaches 90 or more.
            if (firstVisibleItem + visibleItemCount
                    >= totalItemCount - preloadThreshold / 2
                    && totalItemCount > 0) {
                Logger2.log(TAG, "向上滑动，离底部还有十条数据，准备开始加载网络数据，isLoadingData：" + loadingData);
                if (!loadingData) {
                    Logger2.log(TAG, "开始预加载下一页数据");
                    // Set before the callback, so the flag already reads true if the callback
                    // checks getLoadingData, and it stays true across later scroll events until
                    // cleared.
                    loadingData = true;
                    if (null != preloadListener) {
                        preloadListener.onLoadNextPage();
                    }
                }
            }
        }
    }
    //listView 的滑动状态
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger2.log(TAG, "scrollState==" + scrollState);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING://惯性的滑动状态。
                isScrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指触摸并滑动的状态
                isScrolling = true;
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止的状态
                // Going idle stops the trigger checks but keeps lastFirstVisibleItem, so the next
                // scroll compares against where the previous one ended.
                isScrolling = false;
                break;
        }
        if (null != preloadListener) {
            preloadListener.onListScrollState(view, scrollState);
        }
    }

    /**
     * Callers clear the flag here once a requested page has been handled; until then onScroll
     * skips onLoadNextPage.
     */
    public void setLoadingData(boolean isLoadingData) {
        this.loadingData = isLoadingData;
    }
}
