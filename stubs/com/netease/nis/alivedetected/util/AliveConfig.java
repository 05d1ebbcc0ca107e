// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.alivedetected.util;

public class AliveConfig {
    public static int checkCount;
    public static long extraRiskFlag;
    public static java.lang.Object hosts;
    public static java.lang.Object imageFlag;
    public static java.lang.Object imageList;
    public static long isCloudPhone;
    public static long isHook;
    public static long isRoot;
    public static java.lang.Object reduceCount;
}
