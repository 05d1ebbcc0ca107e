// Stand-in for the Tencent QQ Connect sign-in SDK, which cannot be had here: only the members the app calls.
package com.tencent.tauth;

/**
 * Share calls here post onError with an empty UiError on the main thread instead of opening QQ as
 * the real SDK does.
 */
public class Tencent {
    private static com.tencent.tauth.Tencent INSTANCE_createInstance;
    public static com.tencent.tauth.Tencent createInstance(java.lang.String p0, android.content.Context p1) {
        if (INSTANCE_createInstance == null) INSTANCE_createInstance = new com.tencent.tauth.Tencent();
        return INSTANCE_createInstance;
    }
    public static void onActivityResultData(int p0, int p1, android.content.Intent p2, com.tencent.tauth.IUiListener p3) {}
    public void publishToQzone(android.app.Activity p0, android.os.Bundle p1, com.tencent.tauth.IUiListener p2) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p2 != null) p2.onError(new com.tencent.tauth.UiError());
        });
    }
    public void shareToQQ(android.app.Activity p0, android.os.Bundle p1, com.tencent.tauth.IUiListener p2) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p2 != null) p2.onError(new com.tencent.tauth.UiError());
        });
    }
    public void shareToQzone(android.app.Activity p0, android.os.Bundle p1, com.tencent.tauth.IUiListener p2) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p2 != null) p2.onError(new com.tencent.tauth.UiError());
        });
    }
}
