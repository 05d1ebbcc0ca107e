package com.rensavio.android.sdk.util;

/**
 * The string checks under the name StringUtil; they come from {@link com.obdario.common.util.StringUtils2}.
 */
public class StringUtil extends com.obdario.common.util.StringUtils2 {

    /**
     * Returns "" for null.
     */
    public static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * True for null, "" and the literal "null".
     */
    public static boolean stringEmpty(String str) {
        // Only the exact lowercase "null" counts. "NULL" and whitespace-only strings are not
        // empty.
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static boolean stringNotEmpty(String str) {
        return !stringEmpty(str);
    }

    /** "" for null, as emptyIfNull. */
    public static String nonNull(String str) {
        return emptyIfNull(str);
    }
}
