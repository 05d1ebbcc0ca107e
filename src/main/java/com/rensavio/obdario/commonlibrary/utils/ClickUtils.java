/*
 * Throttles clicks with one static timestamp that all callers share, so the limit applies across
 * all views, not per button.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.os.SystemClock;

/**
 * 防重复点击：距上次被接受的点击不足间隔时返回 true（应忽略本次点击）。
 */
public class ClickUtils {

    public static final long DEFAULT_INTERVAL = 800;

    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // A zero timestamp means nothing has been accepted yet. Rejected clicks do not move the
        // timestamp: at 800 ms, clicks at 1000, 1500 and 1900 are accepted, rejected, accepted.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
