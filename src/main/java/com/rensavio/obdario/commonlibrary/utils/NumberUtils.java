/*
 * Null-safe string helpers and lenient number parsing. Every string method maps null to "". Every
 * parse method maps null, blank or bad input to 0. formatEmojiContent builds text from a
 * comma-separated list of code points and drops parts it cannot read.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.text.TextUtils;

/**
 * 数字与字符串的安全转换：空值统一为 ""，解析失败为 0。
 * The parse helpers come from {@link com.obdario.common.util.StringUtils2}.
 */
public class NumberUtils extends com.obdario.common.util.StringUtils2 {

    /**
     * Returns "" for null.
     */
    public static String safeString(String str) {
        return str == null ? "" : str;
    }

    /**
     * This and each following text method up to normalize only delegate to safeString, so they all
     * behave the same.
     */
    public static String getSafeString(String str) {
        return safeString(str);
    }

    public static String toSafeString(String str) {
        return safeString(str);
    }

    public static String toSafeText(String str) {
        return safeString(str);
    }

    public static String safeValue(String str) {
        return safeString(str);
    }

    public static String toStringValue(String str) {
        return safeString(str);
    }

    public static String toDisplayText(String str) {
        return safeString(str);
    }

    public static String formatText(String str) {
        return safeString(str);
    }

    public static String format(String str) {
        return safeString(str);
    }

    public static String normalize(String str) {
        return safeString(str);
    }

    public static int toInt(String str) {
        try {
            // Example: " 42 " gives 42 after trim; null becomes "" and "3000000000" overflows int,
            // both throw NumberFormatException and end as 0.
            return Integer.parseInt(safeString(str).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float toFloat(String str) {
        try {
            // Example: "1.5" gives 1.5f, while "abc" and null give 0f.
            return Float.parseFloat(safeString(str).trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Turns "1f600,1f601" (code points in the given radix, comma separated) into the emoji text.
     * Parts that are not numbers are skipped.
     */
    public static String formatEmojiContent(String content, int radix) {
        StringBuilder sb = new StringBuilder();
        // "".split(",") yields one empty part, which is skipped, so null or empty content returns
        // "".
        for (String part : safeString(content).split(",")) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            try {
                // NumberFormatException is a subclass of IllegalArgumentException, so one catch
                // skips both unparsable parts and numbers outside the code point range that
                // toChars rejects. "1f600" in radix 16 is 128512, above 0xFFFF, so two chars are
                // appended.
                sb.append(Character.toChars(Integer.parseInt(part.trim(), radix)));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return sb.toString();
    }

    public static String formatEmojiContent(String content) {
        // Radix 16: the list holds hexadecimal code points.
        return formatEmojiContent(content, 16);
    }
}
