// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.tools.utils;

public class HashonHelper {
    public static java.lang.String fromHashMap(java.util.HashMap p0) { return ""; }
    public static java.lang.Object fromJson(java.lang.String p0) { return null; }
}
