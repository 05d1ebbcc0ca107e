/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: the refresh and load-more listener
 * under its plain name.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.e_2;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener, e_2 {

    /**
     * Listeners written against the shrunk names override a (load more) and b (refresh) with a
     * RefreshLayout; those written against the plain names override onLoadMore and onRefresh.
     * Each pair forwards to the other, so an implementer overrides one of the two pairs.
     */
    default void a(@NonNull RefreshLayout refreshLayout) {
        onLoadMore(refreshLayout);
    }

    default void b(@NonNull RefreshLayout refreshLayout) {
        onRefresh(refreshLayout);
    }

    @Override
    default void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        a(refreshLayout);
    }

    @Override
    default void onRefresh(@NonNull RefreshLayout refreshLayout) {
        b(refreshLayout);
    }
}
