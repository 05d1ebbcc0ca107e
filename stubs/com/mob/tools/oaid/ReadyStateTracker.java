// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.tools.oaid;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

/** One latch per process, counted down once the device id lookup has finished. */
public class ReadyStateTracker {
    private static final ReadyStateTracker instance = new ReadyStateTracker();
    private final CountDownLatch latch = new CountDownLatch(1);

    public static ReadyStateTracker getInstance(Context context) {
        return instance;
    }

    public CountDownLatch getLatch() {
        return latch;
    }
}
