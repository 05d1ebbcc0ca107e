/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: the default decider: the content
 * may be pulled down when it can't scroll further up, and up when it can't scroll further down.
 */
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import com.scwang.smartrefresh.layout.b.k;

public class b implements k {
    @Override
    public boolean a(View content) {
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean b(View content) {
        return !content.canScrollVertically(1);
    }
}
