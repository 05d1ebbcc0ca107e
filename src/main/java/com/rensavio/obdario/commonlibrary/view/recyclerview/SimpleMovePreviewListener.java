/*
 * A GestureDetector fed from onInterceptTouchEvent detects the long press, which sets previewing
 * and reports the item under the finger. From then on intercept returns true, so the RecyclerView
 * sends the rest of the gesture to onTouchEvent, where each MOVE reports a newly entered item. UP
 * or CANCEL, seen by either callback, runs endPreview, which resets the shared previewing flag and
 * lastPosition together.
 */
package com.rensavio.obdario.commonlibrary.view.recyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 长按后进入预览：之后手指移到哪一项就预览哪一项（同一项只回调一次），抬起或取消时结束预览。
 * While previewing, the touch events are kept from the list so it does not scroll.
 */
public class SimpleMovePreviewListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final ItemPreviewListener listener;
    private final GestureDetector gestureDetector;
    private boolean previewing;
    private int lastPosition = RecyclerView.NO_POSITION;

    public SimpleMovePreviewListener(RecyclerView recyclerView, ItemPreviewListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                previewing = true;
                // Stops ancestors from intercepting the rest of this gesture, so a scrolling
                // container above cannot take over in the middle of a preview.
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                previewAt(e.getX(), e.getY());
            }
        });
    }

    private void previewAt(float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        if (child == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        // Skips items whose adapter position is unknown, and repeats: a drag over items 3, 3, 4, 3
        // reports 3, 4, 3.
        if (position == RecyclerView.NO_POSITION || position == lastPosition) {
            return;
        }
        lastPosition = position;
        if (listener != null) {
            listener.onPreview(child, position);
        }
    }

    private void endPreview() {
        // A plain tap never started a preview, so it ends without onPreviewCancel; the reset below
        // always runs.
        if (previewing && listener != null) {
            listener.onPreviewCancel();
        }
        previewing = false;
        lastPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // The detector needs every event, DOWN included, to time the long press, which then fires
        // from its own timer between events.
        gestureDetector.onTouchEvent(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endPreview();
            return false;
        }
        return previewing;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            previewAt(e.getX(), e.getY());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endPreview();
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
