/*
 * Returning false from both touch hooks also turns off RecyclerView's own drag and fling, so the
 * content moves only when code scrolls it, for example through smoothScrollToPosition.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 只展示、不响应触摸的 RecyclerView（列表项内的横向相册、自动滚动的说明文字等）：
 * 触摸事件不拦截也不消费，交给外层的列表项处理点击。
 */
public class NoTouchRecyclerView extends RecyclerView {

    public NoTouchRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NoTouchRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    /**
     * Returning false for ACTION_DOWN means this view gets no further events of that gesture, and
     * they go to the parent instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
