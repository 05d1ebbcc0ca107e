/*
 * Static pass-through to PermissionUtils.requestPermissions(activity, permissions, requestCode),
 * which asks the system directly with no explaining dialog.
 */
package com.obdario.common.util;

import android.app.Activity;

/**
 * 申请运行时权限，结果回到页面的 onRequestPermissionsResult，同 PermissionUtils.requestPermissions。
 */
public class PermissionRequestUtil {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        PermissionUtils.requestPermissions(activity, permissions, requestCode);
    }
}
