/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: a RelativeLayout base for headers
 * and footers that hands each call on to the header it wraps (c_4), with its spinner style (b_3).
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.b.h_2;
import com.scwang.smartrefresh.layout.b.i;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class InternalAbstract extends RelativeLayout implements h_2 {

    protected com.scwang.smartrefresh.layout.constant.b b_3;
    protected h_2 c_4;

    protected InternalAbstract(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public com.scwang.smartrefresh.layout.constant.b getSpinnerStyle() {
        if (b_3 != null) {
            return b_3;
        }
        // With no style set and no wrapped header, this stub falls straight back to `b`. The
        // library's InternalAbstract first looks for a spinner style in the view's
        // SmartRefreshLayout layout params.
        return c_4 != null && c_4 != this ? c_4.getSpinnerStyle() : com.scwang.smartrefresh.layout.constant.b.b;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (c_4 != null && c_4 != this) {
            c_4.setPrimaryColors(colors);
        }
    }

    @Override
    public void a(@NonNull i kernel, int height, int maxDragHeight) {
        if (c_4 != null && c_4 != this) {
            c_4.a(kernel, height, maxDragHeight);
        }
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (c_4 != null && c_4 != this) {
            c_4.a(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void a(@NonNull j layout, int height, int maxDragHeight) {
        if (c_4 != null && c_4 != this) {
            c_4.a(layout, height, maxDragHeight);
        }
    }

    @Override
    public void b(@NonNull j layout, int height, int maxDragHeight) {
        if (c_4 != null && c_4 != this) {
            c_4.b(layout, height, maxDragHeight);
        }
    }

    @Override
    public int a(@NonNull j layout, boolean success) {
        return c_4 != null && c_4 != this ? c_4.a(layout, success) : 0;
    }

    @Override
    public void a(float percentX, int offsetX, int offsetMax) {
        if (c_4 != null && c_4 != this) {
            c_4.a(percentX, offsetX, offsetMax);
        }
    }

    @Override
    public boolean a() {
        return c_4 != null && c_4 != this && c_4.a();
    }

    @Override
    public void a(@NonNull j layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (c_4 != null && c_4 != this) {
            c_4.a(layout, oldState, newState);
        }
    }
}
