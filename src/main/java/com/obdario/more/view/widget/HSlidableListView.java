/*
 * ListView that detects mostly horizontal flings and reports them as left or right swipes, leaving
 * other touches to normal list handling. setOnFlingListener builds a GestureDetector around
 * FlingGestureListener; onTouchEvent feeds every event to it and consumes the event only when a
 * swipe was recognised. Until a listener is set no detector exists and touches behave as in a
 * plain ListView.
 */
package com.obdario.more.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class HSlidableListView extends ListView {

    /**
     * Kept from the constructor so the GestureDetector can be built later.
     */
    Context     context;
    OnFlingListener flingListener;
    GestureDetector gestureDetector;

    public interface OnFlingListener {
        void onSwipeLeft();

        void onSwipeRight();
    }

    /**
     * Turns a fling's start and end points into a swipe direction; every other gesture returns
     * false so the list keeps it.
     */
    public class FlingGestureListener implements GestureDetector.OnGestureListener {

        Context        context;
        OnFlingListener flingListener;

        public FlingGestureListener(Context context, OnFlingListener flingListener) {
            this.context = context;
            this.flingListener = flingListener;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning false leaves the down event to ListView, so scrolling and item presses
            // still start normally.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        /**
         * A swipe needs more horizontal than vertical travel and over 100 pixels of horizontal
         * distance; velocity is not used. Example: start x=300,y=50 and end x=150,y=80 gives 150
         * horizontal against 30 vertical, and 300-150 > 100, so onSwipeLeft fires.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if(e1 != null && e2 != null) {
                if(Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()-e2.getY())) {
                    if (e1.getX() - e2.getX() > 100) {
                        flingListener.onSwipeLeft();
                        return true;
                    } else if (e2.getX() - e1.getX() > 100) {
                        flingListener.onSwipeRight();
                        return true;
                    }
                }
            }
            // Short, mostly vertical or incomplete flings are not consumed and fall through to
            // ListView.
            return false;
        }
    }

    public HSlidableListView(Context context) {
        super(context);
        this.context = context;
    }

    public HSlidableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HSlidableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // gestureDetector is only created in setOnFlingListener, so touch events arriving before
        // that call go straight to ListView.
        if(gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnFlingListener(OnFlingListener listener) {
        this.flingListener = listener;
        // The listener is captured at this moment; calling again replaces the detector with one
        // bound to the new listener.
        gestureDetector = new GestureDetector(context, new FlingGestureListener(context, flingListener));
    }
}
