// Stand-in for the Pangle/CSJ (ByteDance) ad SDK, which cannot be had here: only the members the app calls.
package com.bytedance.sdk.openadsdk;

/**
 * Every permission check here answers false and every identifier getter returns an empty string,
 * unless a subclass overrides them.
 */
public class TTCustomController {
    public boolean alist() { return false; }
    public java.lang.String getAndroidId() { return ""; }
    public java.lang.String getDevImei() { return ""; }
    public java.lang.String getDevOaid() { return ""; }
    public java.lang.String getMacAddress() { return ""; }
    public com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig getMediationPrivacyConfig() { return new com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig(); }
    public com.bytedance.sdk.openadsdk.LocationProvider getTTLocation() { return new com.bytedance.sdk.openadsdk.LocationProvider(); }
    public boolean isCanUseAndroidId() { return false; }
    public boolean isCanUseLocation() { return false; }
    public boolean isCanUsePhoneState() { return false; }
    public boolean isCanUseWifiState() { return false; }
    public boolean isCanUseWriteExternal() { return false; }
}
