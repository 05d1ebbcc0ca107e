// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    public java.lang.Object getAppName() { return null; }
    public java.lang.Object getAuthorName() { return null; }
    public java.lang.Object getDescriptionUrl() { return null; }
    public java.lang.Object getIcpNumber() { return null; }
    public java.lang.Object getPackageSizeBytes() { return null; }
    public java.lang.String getPermissionsUrl() { return ""; }
    public java.lang.Object getPrivacyAgreement() { return null; }
    public java.lang.Object getVersionName() { return null; }
}
