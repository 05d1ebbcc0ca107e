/*
 * Gives StringUtils2.parseIntSafe the alias parseInt, returning its result unchanged.
 */
package com.obdario.control.util;

/**
 * 字符串工具（同 StringUtils2）
 */
public class TextUtil extends StringUtils2 {

    public static int parseInt(String str) {
        return parseIntSafe(str);
    }
}
