package com.obdario.common.util;

/**
 * App string resources (see ApplicationUtils.getStringById).
 */
public class ResourceUtil {

    public static String getString(int resId) {
        return ApplicationUtils.getStringById(resId);
    }
}
