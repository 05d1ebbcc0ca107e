// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.util;

public class SecUtils {
    public static java.lang.Object b(java.lang.Object p0) { return null; }
    public static int d() { return 0; }
    public static java.lang.String getAndroidId() { return ""; }
    public static java.lang.String getBootDeviceId() { return ""; }
    public static java.lang.Object getEnvironmentInfo(java.lang.Object p0) { return null; }
    public static com.mob.secverify.common.exception.VerifyException getErrorMessage(java.lang.Throwable p0) { return new com.mob.secverify.common.exception.VerifyException(-1, "not signed in"); }
    public static java.lang.Object getOperator() { return null; }
    public static boolean getOperatorType(java.lang.String p0) { return false; }
    public static java.lang.String getSerialId() { return ""; }
    public static int getSimId() { return 0; }
    public static int getSlotCount(boolean p0) { return 0; }
    public static int getSubId() { return 0; }
    public static java.util.List<java.lang.Integer> getSubIds(boolean p0) { return null; }
    public static int getSubscriptionId() { return 0; }
    public static boolean hasSimCard(android.content.Context p0) { return false; }
    public static boolean isMobileDataEnabled(android.content.Context p0) { return false; }
    public static java.lang.Object readCounter(java.lang.String p0) { return null; }
    public static java.lang.String throwableToString(java.lang.Throwable p0) { return ""; }
    public static long toLong(java.lang.Object p0) { return 0; }
}
