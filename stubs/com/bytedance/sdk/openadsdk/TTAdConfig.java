// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public static class Builder {
        public java.lang.Object appId(java.lang.String p0) { return null; }
        public com.bytedance.sdk.openadsdk.TTAdConfig build() { return new com.bytedance.sdk.openadsdk.TTAdConfig(); }
        public void customController(com.bytedance.sdk.openadsdk.TTCustomController p0) {}
        public void data(java.lang.String p0) {}
        public void useMediation(boolean p0) {}
    }
}
