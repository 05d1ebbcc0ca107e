/*
 * Wraps both of ViewPager's touch entry points so that an IllegalArgumentException is swallowed
 * and the event is reported as unhandled.
 */
package com.obdario.more.view.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放大的 PhotoView 所在的 ViewPager：多指手势可能让 ViewPager 拦截时抛出
 * IllegalArgumentException（pointerIndex out of range），这里吞掉该异常。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means no interception, so the child view, such as a zoomed
            // PhotoView, keeps the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is reported as not consumed, and the pager keeps whatever drag state it
            // had before the exception.
            return false;
        }
    }
}
