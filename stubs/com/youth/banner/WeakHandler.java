/*
 * Stand-in for the Banner carousel library 1.4 (com.youth.banner), not served on Maven Central
 * (the served 2.x has another API), partly called under shrunk names: a main-thread handler for the
 * carousel's timed page turns.
 */
package com.youth.banner;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {

    /**
     * Main looper always; the library uses the creating thread's looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public final boolean post(Runnable r) {
        return handler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
