// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify;

public class SecPure {
    public static java.lang.Object SDK_VERSION_CODE;
    public static void clearCache() {}
    public static java.lang.Object getVersion() { return null; }
    /**
     * Always posts a -1 failure here; MobTech's call can succeed.
     */
    public static void preVerify(com.mob.secverify.common.callback.OperationCallback p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p0 != null) p0.onFailure(new com.mob.secverify.common.exception.VerifyException(-1, "not signed in"));
        });
    }
    public static void verify(com.mob.secverify.common.callback.OperationCallback p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p0 != null) p0.onFailure(new com.mob.secverify.common.exception.VerifyException(-1, "not signed in"));
        });
    }
}
