// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core;

public class HttpClientHolder {
    private static com.mob.secverify.pure.core.HttpClientHolder INSTANCE_getInstance;
    public static com.mob.secverify.pure.core.HttpClientHolder getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new com.mob.secverify.pure.core.HttpClientHolder();
        return INSTANCE_getInstance;
    }
    public void request(java.lang.String p0, java.lang.String p1, com.mob.secverify.util.EventListener2 p2, com.mob.secverify.common.callback.Callback2 p3) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p3 != null) p3.onFailure(new com.mob.secverify.common.exception.VerifyException(-1, "not signed in"));
        });
    }
}
