// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public static class Builder {
        public com.bytedance.sdk.openadsdk.AdSlot build() { return new com.bytedance.sdk.openadsdk.AdSlot(); }
        public static java.lang.Object setCodeId(java.lang.String p0) { return null; }
        public void setMediaExtra(java.lang.Object p0) {}
        public void setMediationAdSlot(com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot p0) {}
    }
}
