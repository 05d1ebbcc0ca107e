/*
 * Adds two checks on top of PermissionUtils, both through its checkPermission.
 * checkAudioPermission turns the status code into a boolean, true only when RECORD_AUDIO is
 * granted.
 */
package com.obdario.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检查与申请，成员见 PermissionUtils
 */
public class PermissionHelper extends PermissionUtils {

    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }

    /** 是否已有录音权限 */
    public static boolean checkAudioPermission(Context context) {
        return checkPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
