/*
 * Stand-in for the Banner carousel library 1.4 (com.youth.banner), not served on Maven Central
 * (the served 2.x has another API), partly called under shrunk names: the handler under its shrunk name:
 * b posts delayed, c removes.
 */
package com.youth.banner;

public class d_2 extends WeakHandler {

    public final boolean b(Runnable r, long delayMillis) {
        return postDelayed(r, delayMillis);
    }

    public final void c(Runnable r) {
        removeCallbacks(r);
    }
}
