package com.rensavio.obdario.commonlibrary.view.refresh;

import android.view.View;

/**
 * 刷新
 */
public interface RefreshListener {
    /**
     * 下拉刷新
     */
    void onRefresh(View view);

    /**
     * 加载更多
     */
    void onLoadMore(View view);
}
