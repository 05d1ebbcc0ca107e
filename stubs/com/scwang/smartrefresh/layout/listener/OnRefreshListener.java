/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: the refresh listener under its
 * plain name.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.d_2;

public interface OnRefreshListener extends d_2 {
    void onRefresh(@NonNull RefreshLayout refreshLayout);

    @Override
    default void b(@NonNull j refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
