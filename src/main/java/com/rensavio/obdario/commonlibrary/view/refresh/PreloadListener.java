package com.rensavio.obdario.commonlibrary.view.refresh;

import android.widget.AbsListView;

/**
 * App自定义的listener
 */
public interface PreloadListener {
    /**
     * 加载下一页数据
     */
    void onLoadNextPage();

    /**
     * scroll state
     * @param view
     * @param scrollState
     */
    void onListScrollState(AbsListView view, int scrollState);

    /**
     * scroll
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    void onListScrolled(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount);
}
