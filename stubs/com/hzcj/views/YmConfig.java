// Stand-in for the hzcj Ym ad SDK, which cannot be had here: only the members the app calls.
package com.hzcj.views;

public class YmConfig {
    public static com.hzcj.YmLoadManager getLoadManager() { return new com.hzcj.YmLoadManager(); }
    public static int getSDKVersion() { return 0; }
    public static void initNovel(android.content.Context p0, java.lang.String p1) {}
}
