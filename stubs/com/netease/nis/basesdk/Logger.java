// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.basesdk;

public class Logger {
    public static void d(java.lang.String p0) {}
    public static void d(java.lang.String p0, java.lang.String p1) {}
    public static void e(java.lang.String p0) {}
    public static void e(java.lang.String p0, java.lang.String p1) {}
    public static void i(java.lang.String p0) {}
    public static void i(java.lang.String p0, java.lang.String p1) {}
}
