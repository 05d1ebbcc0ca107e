// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setAgreePrivacyStrategy(boolean p0) {}
    public static void setAgreeReadPrivacyInfo(java.util.HashMap p0) {}
    public static void setConvOptimizeInfo(java.util.Map p0) {}
    public static void setEnableCollectAppInstallStatus(boolean p0) {}
    public static void setExtraUserData(java.util.HashMap p0) {}
    public static void setPersonalizedState(int p0) {}
}
