/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: a header written against the plain
 * names; the layout calls it through the shrunk ones, handed on here.
 */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.b.g_2;
import com.scwang.smartrefresh.layout.b.i;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader extends g_2 {
    @NonNull
    @Override
    SpinnerStyle getSpinnerStyle();

    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void a(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    void b(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    @Override
    default void a(@NonNull i kernel, int height, int maxDragHeight) {
        // Each shrunk call casts its argument, so a kernel or layout of another type throws
        // ClassCastException; the library needs no cast.
        onInitialized((RefreshKernel) kernel, height, maxDragHeight);
    }

    @Override
    default void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        onMoving(isDragging, percent, offset, height, maxDragHeight);
    }

    @Override
    default void a(@NonNull j layout, int height, int maxDragHeight) {
        a((RefreshLayout) layout, height, maxDragHeight);
    }

    @Override
    default void b(@NonNull j layout, int height, int maxDragHeight) {
        b((RefreshLayout) layout, height, maxDragHeight);
    }

    @Override
    default int a(@NonNull j layout, boolean success) {
        return onFinish((RefreshLayout) layout, success);
    }

    @Override
    default void a(float percentX, int offsetX, int offsetMax) {
        onHorizontalDrag(percentX, offsetX, offsetMax);
    }

    @Override
    default boolean a() {
        return isSupportHorizontalDrag();
    }

    @Override
    default void a(@NonNull j layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        onStateChanged((RefreshLayout) layout, oldState, newState);
    }
}
