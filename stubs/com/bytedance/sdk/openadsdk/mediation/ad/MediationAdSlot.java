// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public static class Builder {
        public java.lang.Object build() { return null; }
        public void setExtraObject(java.lang.String p0, java.lang.Object p1) {}
        public static java.lang.Object setMuted(boolean p0) { return null; }
    }
}
