// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.alivedetected.util;

public class AliveConfig {
    public static int checkCount;
    public static long extraRiskFlag;
    public static java.lang.String[] hosts;
    public static java.lang.String imageFlag = "";
    public static java.util.List<java.lang.String> imageList = new java.util.ArrayList<>();
    public static long isCloudPhone;
    public static long isHook;
    public static long isRoot;
    public static int reduceCount;
}
