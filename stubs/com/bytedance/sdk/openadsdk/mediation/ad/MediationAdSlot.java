// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public static class Builder {
        public Builder setBidNotify(boolean p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot build() { return new com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot(); }
        public Builder setExtraObject(java.lang.String p0, java.lang.Object p1) { return this; }
        public Builder setMuted(boolean p0) { return this; }
    }
}
