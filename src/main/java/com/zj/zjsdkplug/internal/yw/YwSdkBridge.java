/*
 * init returns null, and open, setUserId and setDeviceId have empty bodies, so none of the four
 * acts on its arguments.
 */
package com.zj.zjsdkplug.internal.yw;

public class YwSdkBridge {
    public static Object init(android.app.Application p0, java.lang.String p1, java.lang.String p2) { return null; }

    public static void open(android.app.Activity p0) {}

    public static void setUserId(java.lang.String p0) {}

    public static void setDeviceId(java.lang.String p0) {}

}
