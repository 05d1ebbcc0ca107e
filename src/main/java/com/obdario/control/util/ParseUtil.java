/*
 * Parses text to an int by passing it straight to StringUtils2.parseIntSafe.
 */
package com.obdario.control.util;

/**
 * 数字解析：非数字或空串得 0，同 StringUtils2.parseIntSafe。
 */
public class ParseUtil {

    private ParseUtil() {
    }

    public static int parseIntSafe(String str) {
        return StringUtils2.parseIntSafe(str);
    }
}
