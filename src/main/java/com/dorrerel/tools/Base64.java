/*
 * Wraps android.util.Base64 behind one class and copies its flag constants, so flags combine with
 * | exactly as they do there, e.g. NO_WRAP | URL_SAFE. The String overloads convert through UTF-8
 * in both directions.
 */
package com.dorrerel.tools;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编解码（标志位与 android.util.Base64 相同），字符串按 UTF-8 处理。
 */
public class Base64 {

    public static final int DEFAULT = android.util.Base64.DEFAULT;
    public static final int NO_PADDING = android.util.Base64.NO_PADDING;
    public static final int NO_WRAP = android.util.Base64.NO_WRAP;
    public static final int CRLF = android.util.Base64.CRLF;
    public static final int URL_SAFE = android.util.Base64.URL_SAFE;
    public static final int NO_CLOSE = android.util.Base64.NO_CLOSE;

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static String decodeStr(String str, int flags) {
        // Bad Base64 input makes decode throw IllegalArgumentException before any String is built.
        return new String(decode(str, flags), StandardCharsets.UTF_8);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static String encodeToString(String input, int flags) {
        // A null input throws NullPointerException from getBytes.
        return encodeToString(input.getBytes(StandardCharsets.UTF_8), flags);
    }
}
