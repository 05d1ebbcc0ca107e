// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    public com.bytedance.sdk.openadsdk.TTAdNative createAdNative(android.app.Activity p0) { return new com.bytedance.sdk.openadsdk.TTAdNative(); }
    public static java.lang.String getSDKVersion() { return ""; }
}
