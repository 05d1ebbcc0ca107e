package com.rensavio.android.sdk.util;

/**
 * The string checks under the name TextUtil; they come from {@link com.obdario.common.util.StringUtils2}.
 */
public class TextUtil extends com.obdario.common.util.StringUtils2 {

    public static String safeString(String str) {
        // Both helpers return "" for null and the same string otherwise.
        return str == null ? "" : str;
    }

    public static String orEmpty(String str) {
        return str == null ? "" : str;
    }
}
