/*
 * Drag-to-reorder grid. A touch down, seen in onInterceptTouchEvent, calls prepareDrag, which arms
 * startDrag after the long-press timeout only if the touch lies inside the item's handle view.
 * When startDrag runs, dragging is set, interception returns true and parents may no longer take
 * the gesture. On touch up the position under the finger is swapped with the dragged one through
 * the adapter. endDrag cancels the pending runnable and resets the state; it runs before every
 * prepare and on up and cancel.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.obdario.view.adapter.AlbumGridBaseAdapter;

/**
 * 可拖动排序的相册宫格：按住某项中 id 为 dragImageId 的图片超过长按时长后开始拖动，
 * 松手处若是另一项，则通过 AlbumGridBaseAdapter.swapItems 交换两项（锁定排序、"添加"格不交换由 adapter 决定）。
 * 拖动中的项半透明显示。
 */
public class GragGridView extends GridView {

    private int dragImageId = View.NO_ID;
    /**
     * Adapter position of the touched item, or INVALID_POSITION when the touch is not over an
     * item.
     */
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private boolean dragging;
    /**
     * Posted on this view, so it runs on the UI thread. The null check covers a reset that happens
     * before the timeout fires.
     */
    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            if (dragView != null) {
                dragging = true;
                dragView.setAlpha(0.5f);
                // Keeps scrolling parents from stealing the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    };

    public GragGridView(Context context) {
        super(context);
    }

    public GragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 拖动手柄：每项中按下此 id 的 view 才能拖动 */
    public void setDragImageId(int dragImageId) {
        this.dragImageId = dragImageId;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            prepareDrag((int) ev.getX(), (int) ev.getY());
        }
        // Until the long press fires, the grid handles touches normally.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed while dragging. The item does not follow the finger; only its
                // alpha marks the drag.
                if (dragging) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The target is read before endDrag, which leaves dragPosition untouched.
                    // Dragging item 2 onto item 5 calls swapItems(2, 5). Dropping outside any item
                    // or on item 2 itself swaps nothing.
                    int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                    endDrag();
                    if (target != INVALID_POSITION && target != dragPosition
                            && getAdapter() instanceof AlbumGridBaseAdapter) {
                        ((AlbumGridBaseAdapter) getAdapter()).swapItems(dragPosition, target);
                    }
                    return true;
                }
                // An up without a drag cancels the pending timer, so a quick tap never starts one.
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void prepareDrag(int x, int y) {
        endDrag();
        dragPosition = pointToPosition(x, y);
        if (dragPosition == INVALID_POSITION || dragImageId == View.NO_ID) {
            return;
        }
        // Child indexes count from the first visible row, not from the adapter start.
        View item = getChildAt(dragPosition - getFirstVisiblePosition());
        View handle = item == null ? null : item.findViewById(dragImageId);
        if (handle == null) {
            return;
        }
        // The handle's bounds start in its own coordinates and are shifted by each ancestor's left
        // and top up to the grid, giving grid coordinates to compare with the touch point.
        Rect rect = new Rect(0, 0, handle.getWidth(), handle.getHeight());
        for (View v = handle; v != this && v != null; v = (View) v.getParent()) {
            rect.offset(v.getLeft(), v.getTop());
            if (!(v.getParent() instanceof View)) {
                break;
            }
        }
        // A touch outside the handle arms no drag.
        if (rect.contains(x, y)) {
            dragView = item;
            postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
        }
    }

    private void endDrag() {
        removeCallbacks(startDrag);
        if (dragView != null) {
            dragView.setAlpha(1f);
        }
        dragView = null;
        dragging = false;
    }
}
