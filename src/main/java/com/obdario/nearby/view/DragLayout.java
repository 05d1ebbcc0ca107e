/*
 * Lets the user drag any child around inside this layout through a ViewDragHelper, limiting
 * vertical movement to the range set by setDragBounds. On release the child slides against a fixed
 * right-hand edge, at its released height kept inside the layout. onLayout keeps each child where
 * it was dragged instead of letting RelativeLayout put it back. Touches outside every child are
 * not consumed, so they reach views below.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.obdario.control.init.ApplicationBase;
import com.scwang.smartrefresh.layout.d.b;

import org.jetbrains.annotations.NotNull;

/**
 * 拖动父view
 */

public class DragLayout extends RelativeLayout {

    private ViewDragHelper dragHelper;

    /**
     * Horizontal settle edge, taken from the screen width at setup.
     */
    private int rightEdge;

    /**
     * minTop and endY bound a child's top while dragging; both stay 0 until setDragBounds is
     * called.
     */
    private int minTop;

    private int settleLeft = -1, settleTop = -1;

    //滑动最底部
    private int endY = 0;

    public int getEndY() {
        return endY;
    }

    public DragLayout(@NonNull Context context) {
        this(context, null);

        initDragHelper();
    }

    /**
     * Sets the vertical drag limits; endY is the lowest allowed bottom edge, not the top.
     */
    public void setDragBounds(int minTop, int endY) {
        this.minTop = minTop;
        this.endY = endY;
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

        initDragHelper();
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDragHelper();
    }

    private void initDragHelper() {
        rightEdge = ApplicationBase.screenWidth - b.a(18.0f);

        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NotNull View child, int pointerId) {
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(@NotNull View child, int left, int dx) {
                // Keeps the left edge between this layout's own getLeft() and getRight() values.
                if (left < getLeft()) {
                    return getLeft();
                }
                if (left > getRight()) {
                    return getRight();
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(@NotNull View child, int top, int dy) {
                // Keeps the child's top at or below minTop and its bottom at or above endY: with
                // endY 1000 and a 200 px child, the top stops at 800.
                if (top < minTop) {
                    return minTop;
                }

                if (top > endY - child.getHeight()) {
                    return endY - child.getHeight();
                }
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(@NotNull View child) {
                // ViewDragHelper checks these ranges to tell whether movement past the touch slop
                // counts as a drag; a range of zero or below on an axis means that axis is not
                // checked.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NotNull View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewReleased(@NotNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);

                int changedViewWidth = releasedChild.getWidth();
                int txtViewHeight = releasedChild.getHeight();
                int left = releasedChild.getLeft();
                int top = releasedChild.getTop();
                // Negative positions are raised to 0, and a child whose bottom would pass the
                // layout's height is moved up until it fits.
                settleTop = Math.max(top, 0);
                settleLeft = Math.max(left, 0);

                //给一个合适的位置安置子控件
                if (settleTop + txtViewHeight > getHeight()) {
                    settleTop = getHeight() - txtViewHeight;
                }

                //固定在最右边
                settleLeft = rightEdge - changedViewWidth;

                dragHelper.settleCapturedViewAt(settleLeft, settleTop);
                invalidate();

            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ViewDragHelper decides whether a gesture on a child becomes a drag taken away from that
        // child.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning false for touches off every child lets them reach views below this layout.
        return isTouchOnChild(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves the settling child one step further; invalidate keeps frames coming
        // until it arrives.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A visible child still at 0,0 is taken as never laid out, and then the normal
        // RelativeLayout pass runs for all children after the loop. Children that have already
        // moved are laid out again at their current position with their measured size.
        boolean firstLayout = false;

        for (int i = 0, ii = this.getChildCount(); i < ii; i++) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childLeft = child.getLeft();
                int childTop = child.getTop();
                if (childLeft == 0 && childTop == 0) {
                    firstLayout = true;
                } else {
                    child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                            childTop + child.getMeasuredHeight());
                }
            }
        }

        if (firstLayout) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    /**
     * 判断触摸点是否落在子控件上
     */
    private boolean isTouchOnChild(MotionEvent event) {
        // Uses each child's current x/y, so positions changed by dragging are taken into account.
        Rect childRect = new Rect();

        for (int i = 0, ii = getChildCount(); i < ii; i++) {
            View child = getChildAt(i);
            childRect.set((int) child.getX(), (int) child.getY(), (int) child.getX() + child.getWidth(), (int) child.getY() + child.getHeight());
            if (childRect.contains((int) event.getX(), (int) event.getY())) {
                return true;
            }
        }
        return false;
    }
}
