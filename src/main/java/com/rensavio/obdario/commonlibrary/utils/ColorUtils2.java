/*
 * Wraps Color.parseColor so bad input does not throw. The color string is tried first, then the
 * fallback if given, and when both fail the result is Color.TRANSPARENT.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.graphics.Color;

/**
 * 颜色字符串解析（"#RRGGBB" / "#AARRGGBB"），非法或为空时返回透明色。
 */
public class ColorUtils2 {

    public static int parseColor(String color) {
        return parseColorWithFallback(color, null);
    }

    public static int parseColorWithFallback(String color, String fallback) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            if (fallback != null) {
                try {
                    return Color.parseColor(fallback);
                } catch (Exception ignored) {
                }
            }
            return Color.TRANSPARENT;
        }
    }
}
