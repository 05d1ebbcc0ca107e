// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.cucc.util;

public class PreVerifyPrefs {
    public static java.lang.String b() { return ""; }
    public static void b(java.lang.String p0) {}
    public static void b(int p0) {}
    public static java.lang.String e() { return ""; }
    public static void e(java.lang.String p0) {}
    public static int g() { return 0; }
}
