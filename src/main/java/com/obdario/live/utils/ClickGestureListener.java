/*
 * Turns raw touch events on a view into single-click, double-click and long-press callbacks.
 * ACTION_DOWN schedules a 400 ms long-press check, and ACTION_UP cancels that check. Unless the
 * press already counted as long, ACTION_UP then counts the release and schedules a check after
 * clickDelay that reports one or two clicks. The flags and the counter are shared between onTouch
 * and the runnables posted to one handler, so they all run on the thread that built the listener.
 */
package com.obdario.live.utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.dorrerel.tools.AppLogs;

public class ClickGestureListener implements View.OnTouchListener {
    /**
     * Length in milliseconds of the window in which releases are counted together, measured from
     * the first release.
     */
    private static int clickDelay = 300;
    private Handler handler;
    private GestureCallback callback;
    /**
     * Counts releases in the current window. It is reset only by the first posted click check to
     * run.
     */
    private int clickCount = 0;
    private boolean pressed = false;
    private boolean longPressed = false;
    private Runnable longPressRunnable;

    public ClickGestureListener(GestureCallback callback){
        this.callback = callback;
        // The no-argument Handler binds to the constructing thread's looper, so the listener must
        // be built on a looper thread such as the main one. Every posted runnable then runs on
        // that thread.
        handler = new Handler();
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            // A press held for 400 ms counts as long. The runnable is removed on release, so an
            // earlier press cannot fire it.
            final MotionEvent downEvent = MotionEvent.obtain(event);
            longPressRunnable = new Runnable() {
                @Override
                public void run() {
                    AppLogs.printLog("是否按住pressing:" + pressed);
                    if (pressed) {
                        longPressed = true;
                        // The callback gets a copy of the down event because it runs after this
                        // dispatch has finished.
                        callback.longClick(downEvent);
                    }
                }
            };
            handler.postDelayed(longPressRunnable, 400);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            pressed = false;
            handler.removeCallbacks(longPressRunnable);
            AppLogs.printLog("是否此次抬起属于长按:" + longPressed);
            // Two quick taps: the first release sets the count to 1 and posts check A, and the
            // second, within 300 ms, sets it to 2 and posts check B. A then sees 2 and reports
            // doubleClick. Three taps inside the window leave the count at 3, so no callback
            // fires.
            if (!longPressed) {
                clickCount++;
                final MotionEvent upEvent = MotionEvent.obtain(event);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickCount == 1) {
                            callback.oneClick(upEvent);
                        } else if (clickCount == 2) {
                            callback.doubleClick(upEvent);
                        }
                        // Clearing every pending message drops the later click checks from the
                        // same window, so each group of taps is reported once.
                        handler.removeCallbacksAndMessages(null);
                        clickCount = 0;
                    }
                }, clickDelay);
            }
            // Reset on every release so a long press does not suppress clicks on the next press.
            longPressed = false;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    /**
     * Each method runs on the handler's thread and receives a copy of the down event (long press)
     * or the up event (clicks).
     */
    public interface GestureCallback {
        void oneClick(MotionEvent event);

        void doubleClick(MotionEvent event);

        void longClick(MotionEvent event);
    }
}
