/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: the load-more listener under its
 * plain name.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.b;

public interface OnLoadMoreListener extends b {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);

    @Override
    default void a(@NonNull j refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
