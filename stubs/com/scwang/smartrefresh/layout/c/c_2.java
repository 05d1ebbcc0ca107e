/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: a listener of everything a refresh
 * layout does (refresh, load more, state changes, header and footer moves), each method empty for
 * a subclass to override the ones it wants.
 */
package com.scwang.smartrefresh.layout.c;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.b.f_2;
import com.scwang.smartrefresh.layout.b.g_2;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class c_2 implements e_2 {
    @Override
    public void a(@NonNull j refreshLayout) {
    }

    @Override
    public void b(@NonNull j refreshLayout) {
    }

    public void a(@NonNull j refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    public void a(g_2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    public void a(g_2 header, int headerHeight, int maxDragHeight) {
    }

    public void b(g_2 header, int headerHeight, int maxDragHeight) {
    }

    public void a(g_2 header, boolean success) {
    }

    public void a(f_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    public void a(f_2 footer, int footerHeight, int maxDragHeight) {
    }

    public void b(f_2 footer, int footerHeight, int maxDragHeight) {
    }

    public void a(f_2 footer, boolean success) {
    }
}
