/*
 * Debug screen for SmartRefreshLayout with a parallax view over its content. initViews finds the
 * layout and the parallax view, sets three options, and registers three objects on it, the last
 * being a listener in which only one method has a body. That method moves the parallax view by
 * half of the integer offset it receives, and keeps the result in parallaxOffset.
 */
package com.rensavio.obdario.commonlibrary.debug;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.f_2;
import com.scwang.smartrefresh.layout.b.g_2;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.b.k;
import com.scwang.smartrefresh.layout.c.c_2;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.impl.b;

public class DebugRefreshActivity extends BaseCommonActivity {

    @Override
    protected int initContentView() {
        return R.layout.activity_debug_refresh2;
    }

    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void initViews() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Declared final so the anonymous listener below can capture it.
        final View parallax = findViewById(R.id.parallax);
        smartRefreshLayout.o(false);
        smartRefreshLayout.t(false);
        smartRefreshLayout.e(true);
        // Both checks return false for any content view passed in.
        smartRefreshLayout.a(new k() {
            @Override
            public boolean a(View content) {
                return false;
            }

            @Override
            public boolean b(View content) {
                return false;
            }
        });
        smartRefreshLayout.a(new b());
        smartRefreshLayout.a(new c_2() {
            @Override
            public void a(@NonNull j refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void b(@NonNull j refreshLayout) {

            }

            @Override
            public void a(@NonNull j refreshLayout) {

            }

            @Override
            public void a(g_2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Integer division halves the offset and drops the remainder: offset 101 gives 50,
                // and with baseOffset 0 the translationY becomes 50, so the view moves half as far
                // as the offset.
                parallaxOffset = offset / 2;
                parallax.setTranslationY(parallaxOffset - baseOffset);
            }

            @Override
            public void b(g_2 header, int headerHeight, int extendHeight) {

            }

            @Override
            public void a(g_2 header, int headerHeight, int extendHeight) {

            }

            @Override
            public void a(f_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void b(f_2 footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void a(f_2 footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void a(f_2 footer, boolean isNoMoreData) {

            }

            @Override
            public void a(g_2 header, boolean success) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * baseOffset is not assigned anywhere in this class, so it stays 0 and translationY equals
     * parallaxOffset.
     */
    private int parallaxOffset = 0;
    private int baseOffset = 0;

    @Override
    protected void initDatas() {

    }
}
