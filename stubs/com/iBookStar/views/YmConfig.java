// Stand-in for the iBookStar Ym ad SDK, which cannot be had here: only the members the app calls.
package com.iBookStar.views;

public class YmConfig {
    public static com.iBookStar.YmLoadManager getLoadManager() { return new com.iBookStar.YmLoadManager(); }
    public static int getSDKVersion() { return 0; }
    public static void initNovel(android.content.Context p0, java.lang.String p1) {}
}
