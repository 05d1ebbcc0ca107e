/*
 * Lets this list scroll inside a vertically scrolling parent by deciding on each touch event
 * whether the parent may intercept. A press blocks the parent; a move hands the gesture to the
 * parent when the list is already at its top and dragged down, or at its bottom and dragged up,
 * and blocks the parent otherwise. Nested scrolling is switched off, so these intercept requests
 * are the only link to the parent.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 解决与父容器的滑动冲突
 */
public class SvRecyclerView extends RecyclerView {

    /**
     * Y of the last ACTION_DOWN; every move is measured from this press point, not from the
     * previous move.
     */
    private float lastTouchY;

    private int firstVisiblePosition;
    private int lastVisiblePosition;

    public SvRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SvRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SvRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return super.dispatchTouchEvent(event);
        }
        // Grid and linear managers refresh the visible range on each event; with any other manager
        // the fields keep their previous values, starting at 0.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
            firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = event.getY();
                float distanceY = curY - lastTouchY;
                // A move with no vertical change (distanceY 0) falls into the bottom check below.
                if (distanceY > 0) {
                    boolean isTop = firstVisiblePosition == 0
                            && getChildAt(0) != null
                            && getChildAt(0).getTop() >= 0;
                    if (isTop) { // 显示列表已经滑动到顶部
                        // At the top and dragging down, the event is consumed without being
                        // dispatched; the parent is allowed to intercept again so it can scroll.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                } else {
                    //获取可视范围内Item的总数
                    int childCount = layoutManager.getChildCount();
                    //获取整个列表Item的总数
                    int itemCount = layoutManager.getItemCount();
                    // Mirror of the top case: when the last item is visible and its bottom is
                    // inside the list, an upward drag returns as handled without reaching
                    // RecyclerView and the parent may take over.
                    boolean isBottom = childCount > 0 && lastVisiblePosition >= itemCount - 1
                            && getChildAt(getChildCount() - 1) != null
                            && getChildAt(getChildCount() - 1).getBottom() <= getHeight();
                    if (isBottom) { // 显示列表已经滑动到底部
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }
                // Between the two ends the parent is blocked again, undoing an earlier release
                // within the same gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Returning false from both overloads keeps this view from starting nested scrolls with
        // its ancestors.
        return false;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return false;
    }
}
