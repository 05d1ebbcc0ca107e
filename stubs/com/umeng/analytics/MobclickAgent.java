// Stand-in for the Umeng analytics SDK, which cannot be had here: only the members the app calls.
package com.umeng.analytics;

public class MobclickAgent {
    /**
     * Records nothing, unlike Umeng, which sends each call on as analytics.
     */
    public static void onEvent(java.lang.Object p0, java.lang.String p1) {}
    public static void onEventObject(java.lang.Object p0, java.lang.String p1, java.util.Map p2) {}
    public static void onKillProcess(java.lang.Object p0) {}
    public static void onPause(android.content.Context p0) {}
    public static void onResume(android.content.Context p0) {}
    public static void reportError(java.lang.Object p0, java.lang.String p1) {}
}
