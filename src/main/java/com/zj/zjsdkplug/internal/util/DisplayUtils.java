/*
 * Declares unit-conversion and screen-size helpers, but every method here returns 0 or null
 * without reading its arguments. Callers get 0 for any pixel or dp conversion, 0 for the screen
 * width in dp, and null from the Object-typed screen width, screen height, c and a. Those four
 * Object results would have to be cast before use.
 */
package com.zj.zjsdkplug.internal.util;

public class DisplayUtils {
    public static int dp2px(android.content.Context p0, float p1) { return 0; }

    public static int dp2px(android.app.Activity p0, float p1) { return 0; }

    public static int dpToPx(android.content.Context p0, int p1) { return 0; }

    public static float getScreenWidthDp(android.content.Context p0) { return 0; }

    public static float px2dp(android.content.Context p0, float p1) { return 0; }

    public static Object getScreenWidth(android.app.Activity p0) { return null; }

    public static Object getScreenHeight(android.app.Activity p0) { return null; }

    public static int dpToPx(android.app.Activity p0, int p1) { return 0; }

    public static Object c(android.app.Activity p0) { return null; }

    public static Object a(android.app.Activity p0) { return null; }

    public static int pxToDp(android.app.Activity p0, int p1) { return 0; }

    public static int dpToPx(android.app.Activity p0, float p1) { return 0; }

    public static int px2dp(android.content.Context p0, int p1) { return 0; }

}
