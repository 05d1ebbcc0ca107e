// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.support;

public class CacheStore {
    public java.lang.Object daoManager;
    public static java.lang.String get(java.lang.String p0, java.lang.Object p1) { return ""; }
    public static java.lang.String getCache(java.lang.String p0) { return ""; }
    public static void put(java.lang.String p0, java.lang.String p1) {}
}
