// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.comm.managers;

public class GDTAdSdk {
    public static GDTAdManger getGDTAdManger() { return new GDTAdManger(); }
    public static class GDTAdManger {
        public String getSDKInfo(String key) { return ""; }
    }
    public static void init(android.content.Context p0, java.lang.String p1) {}
    public static void initWithoutStart(android.content.Context p0, java.lang.String p1) {}
    /**
     * Always fails here, passing null; the SDK can succeed.
     */
    public static void start(com.qq.e.comm.managers.GDTAdSdk.OnStartListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p0 != null) p0.onStartFailed((java.lang.Exception) null);
        });
    }
    public static class OnStartListener {
        public void onStartFailed(java.lang.Exception p0) {}
        public void onStartSuccess() {}
    }
}
