/*
 * Turns raw touches into single tap, double tap and long press by feeding every event to one
 * GestureDetector. Each recognised gesture goes to the callback, which may be null.
 */
package com.obdario.live.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视频页的触摸手势：单击、双击、长按分别交给 GestureCallback
 */
public class VideoTouchListener implements View.OnTouchListener {

    public interface GestureCallback {
        void oneClick(MotionEvent ev);

        void doubleClick(MotionEvent ev);

        void longClick(MotionEvent ev);
    }

    private final GestureCallback callback;
    private GestureDetector detector;

    public VideoTouchListener(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Created on the first touch because it needs a Context, which is taken from the touched
        // view; any later view reuses this detector.
        if (detector == null) {
            detector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Claiming the down event makes onTouch return true for it, so the view keeps
                    // receiving the rest of the gesture.
                    return true;
                }

                // Fires only after the double-tap timeout passes with no second tap, so a double
                // tap never also reports a single click.
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (callback != null) {
                        callback.oneClick(e);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (callback != null) {
                        callback.doubleClick(e);
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (callback != null) {
                        callback.longClick(e);
                    }
                }
            });
        }
        return detector.onTouchEvent(event);
    }
}
