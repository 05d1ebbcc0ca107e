/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: a header or footer view inside the
 * refresh layout, told of each move and state change.
 */
package com.scwang.smartrefresh.layout.b;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface h_2 {
    @NonNull
    View getView();

    @NonNull
    com.scwang.smartrefresh.layout.constant.b getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Added to a layout: its kernel, its height and how much further it may be pulled. */
    void a(@NonNull i kernel, int height, int maxDragHeight);

    /** Moved: dragging or settling, percent of its height shown, offset in pixels. */
    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Released past its height. */
    void a(@NonNull j layout, int height, int maxDragHeight);

    /** Its refresh or load starts. */
    void b(@NonNull j layout, int height, int maxDragHeight);

    /** Its refresh or load ends; returns how many milliseconds to wait before closing. */
    int a(@NonNull j layout, boolean success);

    void a(float percentX, int offsetX, int offsetMax);

    /** Whether it follows horizontal drags. */
    boolean a();

    void a(@NonNull j layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
