// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    public static com.bytedance.sdk.openadsdk.TTAdManager getAdManager() { return new com.bytedance.sdk.openadsdk.TTAdManager(); }
    public static void init(android.content.Context p0, com.bytedance.sdk.openadsdk.TTAdConfig p1) {}
    /**
     * Always fails; the real SDK can succeed.
     */
    public static void start(com.bytedance.sdk.openadsdk.TTAdSdk.Callback p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p0 != null) p0.fail(-1, "no ad");
        });
    }
    public static class Callback {
        public void fail(int p0, java.lang.String p1) {}
        public void success() {}
    }
    public static class InitCallback {
    }
}
