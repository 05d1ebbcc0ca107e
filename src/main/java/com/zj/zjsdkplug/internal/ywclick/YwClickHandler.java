/*
 * open returns null whatever activity, string and number it is given.
 */
package com.zj.zjsdkplug.internal.ywclick;

public class YwClickHandler {
    public static Object open(android.app.Activity p0, java.lang.String p1, int p2) { return null; }

}
