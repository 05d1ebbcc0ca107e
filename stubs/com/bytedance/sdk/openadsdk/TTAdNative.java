// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public static class NativeExpressAdListener {
        public void onNativeExpressAdLoad(java.util.List p0) {}
    }
}
