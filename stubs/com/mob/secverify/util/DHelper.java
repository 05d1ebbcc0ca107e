// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.util;

public class DHelper {
    public static java.lang.Object getDeviceId() { return null; }
    public static java.lang.String getIdentifier() { return ""; }
    public static java.lang.Object getImsi() { return null; }
    public static java.lang.String getNetworkType() { return ""; }
    public static java.lang.String getOaid() { return ""; }
    public static java.lang.Object getRomVersion() { return null; }
    public static java.lang.Object getSimSerial() { return null; }
    public static class OnResultListener<T> {
        public void onResult(T p0) {}
    }
}
