/*
 * Adds stringToLong, which returns whatever StringUtils2.parseLongOrZero returns.
 */
package com.obdario.control.util;

/**
 * 字符串工具（同 StringUtils2）
 */
public class StringUtil extends StringUtils2 {

    public static long stringToLong(String str) {
        return parseLongOrZero(str);
    }
}
