// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk.mediation.init;

public class IMediationPrivacyConfig {
    public java.util.List<java.lang.String> getCustomAppList() { return null; }
    public java.util.List<java.lang.String> getCustomDevImeis() { return null; }
    public boolean isCanUseOaid() { return false; }
    public boolean isLimitPersonalAds() { return false; }
    public boolean isProgrammaticRecommend() { return false; }
}
