/*
 * A static init taking two strings that returns null as written.
 */
package com.zj.zjsdkplug.internal.init;

public class PlatformInitHelper7 {
    public static Object init(java.lang.String p0, java.lang.String p1) { return null; }

}
