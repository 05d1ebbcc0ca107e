// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    /**
     * Setters drop values the SDK would keep.
     */
    public static class Builder {
        public Builder setAgeGroup(int p0) { return this; }
        public Builder debug(boolean p0) { return this; }
        public Builder directDownloadNetworkType(Object p0) { return this; }
        public Builder appId(java.lang.String p0) { return this; }
        public com.bytedance.sdk.openadsdk.TTAdConfig build() { return new com.bytedance.sdk.openadsdk.TTAdConfig(); }
        public Builder customController(com.bytedance.sdk.openadsdk.TTCustomController p0) { return this; }
        public Builder data(java.lang.String p0) { return this; }
        public Builder useMediation(boolean p0) { return this; }
    }
}
