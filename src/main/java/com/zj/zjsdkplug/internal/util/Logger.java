/*
 * Static debug and error entry points that take a tag, a message and a throwable; every body is
 * empty, so a call records nothing.
 */
package com.zj.zjsdkplug.internal.util;

public class Logger {
    public static void debug(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) {}

    public static void debug(java.lang.String p0, java.lang.String p1) {}

    public static void error(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) {}

    public static void error(java.lang.String p0, java.lang.String p1, java.lang.NumberFormatException p2) {}

}
