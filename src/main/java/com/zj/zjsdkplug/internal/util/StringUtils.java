/*
 * isNotEmpty always returns false and md5 returns null, whatever string is passed.
 */
package com.zj.zjsdkplug.internal.util;

public class StringUtils {
    public static boolean isNotEmpty(java.lang.String p0) { return false; }

    public static String md5(java.lang.String p0) { return null; }

}
