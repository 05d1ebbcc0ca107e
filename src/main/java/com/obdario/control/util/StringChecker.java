/*
 * Adds StringUtils2 aliases: isBlank calls isBlankOrNull, isNotEmpty negates isEmpty, and toInt
 * calls parseIntSafe.
 */
package com.obdario.control.util;

/**
 * 字符串工具（同 StringUtils2）
 */
public class StringChecker extends StringUtils2 {

    public static boolean isBlank(String str) {
        return isBlankOrNull(str);
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static int toInt(String str) {
        return parseIntSafe(str);
    }
}
