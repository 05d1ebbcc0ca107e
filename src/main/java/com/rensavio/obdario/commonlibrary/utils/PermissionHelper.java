/*
 * Forwards a permission check to PermissionUtils, so "-"-joined lists and null handling work the
 * same here.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;

/**
 * 权限是否已授予，同 PermissionUtils.hasPermission。
 */
public class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }
}
