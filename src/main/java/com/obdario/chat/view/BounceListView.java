/*
 * Lets a ListView be pulled down past its first row by shifting its content by half the drag
 * distance, and reports the pull state to a ProgressListener. dispatchTouchEvent feeds every event
 * to a GestureDetector whose onScroll decides whether a pull is under way, setting bounceState
 * and, through the return value, the bouncing flag. It then starts a one-second slide back and
 * clears the scroll before normal list handling. bounceState is cleared at the start of each
 * event, so it is 1 only for an event that onScroll treated as a pull.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.obdario.control.task.ProgressListener;

/**
 * 自定义ListView，实现bounce效果
 */
public class BounceListView extends ListView {

    /**
     * Receives onProgress(0, this) while a pull is in progress, and onProgress(1, this) otherwise
     * or when the finger lifts after a pull.
     */
    public ProgressListener bounceListener;
    private boolean bouncing = false;
    public int bounceState = 0;
    private int touchStartY;
    private int scrollDelta;
    private Context context;

    GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            int firstVisiblePosition = getFirstVisiblePosition();
            int lastVisiblePosition = getLastVisiblePosition();
            int count = getCount();

            // While not bouncing, the start Y is reset on every scroll, so the pull distance
            // counts from the last event before the pull began.
            if (!bouncing || firstVisiblePosition == 0 || lastVisiblePosition == count - 1) {
                View child = getChildAt(firstVisiblePosition);
                if (!bouncing)
                    touchStartY = (int) e2.getRawY();
                if (child != null) {
                    // A pull starts only with row 0 flush at the top and the finger moving down
                    // (distanceY < 0); once bouncing, it continues regardless. Example: start 500
                    // and current 600 give scrollDelta -100 and scrollTo(0, -50), shifting the
                    // content 50 px down.
                    if (bouncing || firstVisiblePosition == 0 && child.getTop() == 0 && distanceY < 0) {
                        bounceState = 1;
                        scrollDelta = touchStartY - (int) e2.getRawY();
                        scrollTo(0, scrollDelta / 2);
                        return true;
                    }
                }
                bounceState = 0;
                return false;
            } else {
                scrollTo(0, 0);
                bounceState = 0;
                return false;
            }
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    });


    /**
     * 设置listView缓存背景色透明
     */
    private void setupListView() {
        // A zero cache colour hint makes the list's scroll cache transparent, so its background
        // shows while scrolling.
        setCacheColorHint(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        bounceState = 0;
        int action = ev.getAction();
        // Lifting or cancelling the touch ends a pull and reports state 1 to the listener.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (bouncing) {
                bouncing = false;
                if (bounceListener != null) {
                    bounceListener.onProgress(1, this);
                }
            }
        }
        if (gestureDetector.onTouchEvent(ev)) {
            if (bounceListener != null) {
                bounceListener.onProgress(bounceState == 1 ? 0 : 1, this);
            }
            bouncing = true;
        } else {
            bouncing = false;
        }
        // Every event then starts a one-second TranslateAnimation from minus the visible rect's
        // top back to 0, and clears the scroll offset before ListView handles the event.
        Rect mRect = new Rect();
        getLocalVisibleRect(mRect);
        TranslateAnimation transformMove = new TranslateAnimation(0, 0, -mRect.top, 0);
        transformMove.setDuration(1000);
        startAnimation(transformMove);
        scrollTo(0, 0);
        return super.dispatchTouchEvent(ev);
    }

    public BounceListView(Context context) {
        super(context);
        this.context = context;
        setupListView();
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupListView();
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupListView();
    }

}
