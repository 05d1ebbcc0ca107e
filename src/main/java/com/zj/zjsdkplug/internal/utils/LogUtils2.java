/*
 * error and warn accept a tag, a message and a throwable, and their bodies do nothing with them.
 */
package com.zj.zjsdkplug.internal.utils;

public class LogUtils2 {
    public static void error(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) {}

    public static void warn(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) {}

}
