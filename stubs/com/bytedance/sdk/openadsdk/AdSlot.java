// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

/**
 * Every builder setter ignores its argument, and build returns an empty slot that keeps none of
 * them, unlike the SDK, whose slot carries these settings into the ad request.
 */
public class AdSlot {
    public static class Builder {
        public Builder setUserData(String p0) { return this; }
        public Builder setAdCount(int p0) { return this; }
        public Builder setExpressViewAcceptedSize(float p0, float p1) { return this; }
        public Builder setExpressViewAcceptedSize(int p0, int p1) { return this; }
        public Builder setOrientation(int p0) { return this; }
        public Builder setSupportDeepLink(boolean p0) { return this; }
        public com.bytedance.sdk.openadsdk.AdSlot build() { return new com.bytedance.sdk.openadsdk.AdSlot(); }
        public Builder setCodeId(java.lang.String p0) { return this; }
        public Builder setMediaExtra(java.lang.Object p0) { return this; }
        public Builder setMediationAdSlot(com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot p0) { return this; }
    }
}
