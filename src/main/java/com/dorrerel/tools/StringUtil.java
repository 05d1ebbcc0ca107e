package com.dorrerel.tools;

/**
 * 字符串判空与转换。
 */
public class StringUtil {

    /**
     * True for null, "" and the literal "null".
     */
    public static boolean stringEmpty(String str) {
        // The text "null" counts as empty, but whitespace-only text does not.
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static boolean stringNotEmpty(String str) {
        return !stringEmpty(str);
    }

    /**
     * Parses an int, 0 when the text is empty or not a number.
     */
    public static int cInt(String str) {
        if (stringEmpty(str)) {
            return 0;
        }
        try {
            // Trims first, so " 42 " gives 42. Text beyond the int range also gives 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
