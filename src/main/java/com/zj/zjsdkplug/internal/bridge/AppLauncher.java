/*
 * Helpers the bridge calls to download, detect or wake apps; each method here has an empty body or
 * returns false, so callers always see no app installed and no permission granted.
 */
package com.zj.zjsdkplug.internal.bridge;

public class AppLauncher {
    public static void downloadApk(android.app.Activity p0, java.lang.String p1, java.lang.String p2, com.zj.zjsdkplug.internal.bridge.JsResultCallback p3) {}

    public static boolean hasInstallApk(android.app.Activity p0, java.lang.String p1) { return false; }

    public static void wakeAppByPkgName(android.app.Activity p0, java.lang.String p1, java.lang.String p2) {}

    public static void wakeAppBySchema(android.app.Activity p0, java.lang.String p1) {}

    public static boolean isAllGranted(int[] p0) { return false; }

}
