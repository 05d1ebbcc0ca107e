/*
 * Reads colours and strings from the application's resources, returning -1 or an empty string when
 * the application instance is not set, the id is -1, or the resource does not exist.
 */
package com.obdario.common.util;

import android.content.res.Resources;

import com.obdario.control.init.ApplicationBase;

/**
 * 应用资源读取（颜色、文字），取不到时返回 -1 / 空串。ApplicationUtils 在此基础上扩展。
 */
public class DateTimeUtil {

    private static Resources resources() {
        // Null until ApplicationBase.instance is assigned, which makes every getter return its
        // fallback.
        return ApplicationBase.instance == null ? null : ApplicationBase.instance.getResources();
    }

    /** 颜色资源的色值 */
    public static int getColor(int colorRes) {
        Resources res = resources();
        if (res == null || colorRes == -1) {
            return -1;
        }
        try {
            return res.getColor(colorRes);
        } catch (Resources.NotFoundException e) {
            return -1;
        }
    }

    /**
     * Returns the same colour value as getColor.
     */
    public static int getFormat(int colorRes) {
        return getColor(colorRes);
    }

    /** 文字资源 */
    public static String getString(int stringRes) {
        Resources res = resources();
        if (res == null || stringRes == -1) {
            return "";
        }
        try {
            return res.getString(stringRes);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
