/*
 * A static init taking one string that returns null as written.
 */
package com.zj.zjsdkplug.internal.init;

public class PlatformInitHelper20 {
    public static Object init(java.lang.String p0) { return null; }

}
