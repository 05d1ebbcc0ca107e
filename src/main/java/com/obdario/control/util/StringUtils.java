/*
 * Extends StringUtils2 with isNotEmpty, the negation of its isEmpty check.
 */
package com.obdario.control.util;

/**
 * 字符串工具（同 StringUtils2）
 */
public class StringUtils extends StringUtils2 {

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
