// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.tools.oaid;

import android.content.Context;

/** Device id (OAID) lookup start-up: no vendor OAID service exists here, so the id is at once ready (and empty). */
public class SwitchProvider {
    public static void init(Context context) {
        ReadyStateTracker.getInstance(context).getLatch().countDown();
    }
}
