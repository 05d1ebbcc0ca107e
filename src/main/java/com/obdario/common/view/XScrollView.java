/*
 * A ScrollView that hands mostly horizontal drags to its children, can turn off the automatic
 * scrolling done when a child asks to be shown, and forwards scroll events to two optional
 * listeners. Interception compares horizontal and vertical travel summed since the last down;
 * over-scroll reports go to OnScrolledToBottomListener and scroll changes to a
 * ScrollChangeCallback.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.obdario.view.custom.scrollview.MyScrollViewForPath;

public class XScrollView extends ScrollView {
    /** 子View请求显示到屏幕上时，是否允许ScrollView自动滚动 */
    private boolean scrollEnableWhenChildAdded = true;

    private OnScrolledToBottomListener scrollToBottomListener;

    private MyScrollViewForPath.ScrollChangeCallback scrollChangeCallback;

    private float lastX, lastY;
    private float dX, dY;

    public XScrollView(Context context) {
        super(context);
    }

    /**
     * Returning 0 means a request such as a focused child asking to be brought into view leaves
     * the scroll position unchanged.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // 根据需要来决定是否让ScrollView滚动
        return scrollEnableWhenChildAdded ? super.computeScrollDeltaToGetChildRectOnScreen(rect) : 0;
    }

    /**
     * 累计的横向滑动距离大于纵向时不拦截事件，交给子View处理。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dY = 0;
                dX = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();

                // Travel is summed as absolute steps, so moving back and forth still counts: steps
                // of (5, 2) then (-4, 3) give dX 9 and dY 5, and the event is left to the child.
                dX += Math.abs(curX - lastX);
                dY += Math.abs(curY - lastY);

                lastX = curX;
                lastY = curY;

                // 横向滑动，不劫持事件（子 View 可以获得处理）
                if (dX > dY) {
                    // Returning false leaves only this event to the child; a later move can still
                    // be intercepted once vertical travel catches up.
                    return false;
                }
        }

        // 其余情况交给 ScrollView 自身判断是否拦截
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Calls at the top, where scrollY is 0, are skipped, so clampedY true here means the
        // scroll was held at the bottom limit, while other calls pass false.
        if (scrollY != 0 && null != scrollToBottomListener ) {
            scrollToBottomListener.onScrolledToBottom(clampedY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollChangeCallback) {
            // Forwarded after super has run, with the same new and old positions.
            scrollChangeCallback.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    /**
     * 滑到底部监听器
     *
     */
    public interface OnScrolledToBottomListener {
        /**
         *
         * @param bottomReached
         *            true：ScrollView已滑到了底部<br>
         *            false：ScrollView未滑到底部
         */
        void onScrolledToBottom(boolean bottomReached);
    }

    /**
     * 设置滑到底部监听器{@link OnScrolledToBottomListener}
     */
    public void setOnScrollToBottomLintener(OnScrolledToBottomListener scrollListener) {
        scrollToBottomListener = scrollListener;
    }

    /**
     * 设置ScrollView滑动的监听
     */
    public void setScrollChangeCallback(MyScrollViewForPath.ScrollChangeCallback callback) {
        this.scrollChangeCallback = callback;
    }

    /**
     * 设置子View请求显示到屏幕上时ScrollView是否自动滚动
     *
     * @param newVviewScrollEnabled
     *            是否允许ScrollView自动滚动
     */
    public void setScrollEnableWhenChildAdded(boolean newVviewScrollEnabled) {
        this.scrollEnableWhenChildAdded = newVviewScrollEnabled;
    }


    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
