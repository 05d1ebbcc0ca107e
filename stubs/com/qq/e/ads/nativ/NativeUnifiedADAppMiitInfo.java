// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    public String getAppName() { return null; }
    public String getAuthorName() { return null; }
    public String getDescriptionUrl() { return null; }
    public String getIcpNumber() { return null; }
    public long getPackageSizeBytes() { return 0; }
    public java.lang.String getPermissionsUrl() { return ""; }
    public String getPrivacyAgreement() { return null; }
    public String getVersionName() { return null; }
}
