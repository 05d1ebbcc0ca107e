/*
 * Thin forwarders to StringUtils2, so callers can parse and empty-check strings under this class
 * name.
 */
package com.obdario.common.util;

/**
 * 字符串取值：非空判断与转整数（非数字为 0），同 StringUtils2。
 */
public class StringParseUtil {

    public static int parseInt(String s) {
        return StringUtils2.parseInt(s);
    }

    public static boolean isNotEmptyValue(String s) {
        return StringUtils2.isNotEmptyValue(s);
    }
}
