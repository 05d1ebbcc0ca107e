// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    public static void setLimitPersonalAds(boolean p0) {}
    public static void setPermissionAppList(boolean p0) {}
    public static void setPermissionLocation(boolean p0) {}
    public static void setPermissionReadDeviceID(boolean p0) {}
    public static void setPermissionStorage(boolean p0) {}
}
