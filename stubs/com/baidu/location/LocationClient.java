// Stand-in for the Baidu location SDK, which cannot be had here: only the members the app calls.
package com.baidu.location;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no location service here, so no fix is ever made up: start() reports a fix only when one
 * was handed in with {@link #setLastKnownLocation} (a device's last known position, as a test sets it),
 * on the main thread, to the listeners registered then.
 */
public class LocationClient {
    private static BDLocation lastKnown;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    public LocationClient(android.content.Context p0) {}

    /** the device's last known position (null: none) */
    public static void setLastKnownLocation(BDLocation location) {
        lastKnown = location;
    }

    public void registerLocationListener(com.baidu.location.BDAbstractLocationListener p0) {
        listeners.add(p0);
    }
    /**
     * Options are ignored here, so start() reports at most once whatever scan span is set.
     */
    public void setLocOption(com.baidu.location.LocationClientOption p0) {}
    public void unRegisterLocationListener(com.baidu.location.BDAbstractLocationListener p0) {
        listeners.remove(p0);
    }
    public void start() {
        final BDLocation fix = lastKnown;
        if (fix == null) {
            return;
        }
        for (final BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveLocation(fix));
        }
    }
    public void stop() {}
}
