// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.util;

public class DigestUtil {
    public static java.lang.String digest(java.lang.String p0) { return ""; }
    public static java.lang.String md5(java.lang.String p0) { return ""; }
}
