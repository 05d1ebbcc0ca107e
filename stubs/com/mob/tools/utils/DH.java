// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.tools.utils;

public class DH {
    public static class SyncMtd {
        public static boolean checkPermission(java.lang.String p0) { return false; }
        public static java.lang.String getAppVersionName() { return ""; }
        public static java.lang.String getBrand() { return ""; }
        public static java.lang.String getManufacturer() { return ""; }
        public static java.lang.String getModel() { return ""; }
        public static int getOSVersionInt() { return 0; }
        public static java.lang.String getOSVersionName() { return ""; }
        public static java.lang.String getPackageName() { return ""; }
    }
}
