// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.cucc.cache;

public class PreVerifyPrefs {
    public static java.lang.String getCache() { return ""; }
    public static java.lang.String getOperator() { return ""; }
    public static int getSimId() { return 0; }
    public static void setCache(java.lang.String p0) {}
    public static void setOperator(java.lang.String p0) {}
    public static void setSimId(int p0) {}
}
