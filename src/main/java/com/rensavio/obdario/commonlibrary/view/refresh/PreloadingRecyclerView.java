/*
 * A RecyclerView scroll listener that requests the next page when a drag or settle scroll moves
 * forward close to the end of the adapter's items. onScrollStateChanged records whether scrolling
 * is active. onScrolled reads the counts from the layout manager given at construction and
 * compares the first visible position with the last one seen to find the direction. Only
 * LinearLayoutManager and its subclasses are handled; with any other manager onScrolled does
 * nothing. The loadingData flag, cleared through setLoadingData, setLoading or a, lets only one
 * request be pending at a time.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger2;

/**
 * @desc 本地list的预加载
 **/
public class PreloadingRecyclerView extends RecyclerView.OnScrollListener {

    protected boolean loadingData;

    public static final String TAG = "PreloadingRecyclerView";

    /**
     * Counts and positions are read from this manager, not from the recyclerView passed to the
     * callbacks, so it has to be the manager attached to the observed view.
     */
    protected RecyclerView.LayoutManager layoutManager;

    private int lastFirstVisibleItem = 0;

    private boolean scrollUp = false;

    // 是否正在滑动
    private boolean isScrolling;

    protected PreloadListener preloadListener;

    /**
     * 预加载阈值，距底部还剩一半时触发
     */
    private int preloadThreshold = 20;

    /**
     * layoutManager must not be null, since onScrolled dereferences it on every call; a null
     * preloadListener is accepted.
     */
    public PreloadingRecyclerView(PreloadListener preloadListener, int preloadThreshold, RecyclerView.LayoutManager layoutManager) {
        this.preloadListener = preloadListener;
        this.preloadThreshold = preloadThreshold;
        this.layoutManager = layoutManager;
    }


    public boolean getLoadingData() {
        return loadingData;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Logger2.log(TAG, "scrollState==" + newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                isScrolling = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                isScrolling = true;
                break;

            case RecyclerView.SCROLL_STATE_IDLE:
                isScrolling = false;
                break;
        }

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Both counts are read on every scroll event, before the manager's type is checked.
        int visibleItemCount = layoutManager.getChildCount();//可见item的数量
        int totalItemCount = layoutManager.getItemCount();//全部条目的数量
        if (layoutManager instanceof LinearLayoutManager) {
            // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is
            // visible, which counts as a backward move against any earlier position of 0 or more.
            int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (isScrolling) {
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
                // Backward moves also replace the reference, so the next forward move is measured
                // from there.
                lastFirstVisibleItem = firstVisibleItem;
                if (!scrollUp) {//只处理上滑
                    return;
                }
                // At or past the threshold: with threshold 20 and 100 items it fires once first
                // plus visible reaches 90, so a fast fling that jumps past it still loads.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount - preloadThreshold / 2 && totalItemCount > 0) {
                    Logger2.log(TAG, "向上滑动，离底部还有十条数据，准备开始加载网络数据，isLoadingData：" + loadingData);
                    if (!loadingData) {
                        Logger2.log(TAG, "开始预加载下一页数据");
                        // Set before the callback, so the request counts as pending from this
                        // point until a caller clears the flag.
                        loadingData = true;
                        if (null != preloadListener) {
                            preloadListener.onLoadNextPage();
                        }
                    }
                }
            }
        }
    }

    public void setLoadingData(boolean isLoadingData) {
        this.loadingData = isLoadingData;
    }

    /**
     * setLoading and a are aliases that both forward to setLoadingData.
     */
    public void setLoading(boolean isLoadingData) {
        setLoadingData(isLoadingData);
    }

    public void a(boolean isLoadingData) {
        setLoadingData(isLoadingData);
    }
}
