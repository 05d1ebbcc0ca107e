/*
 * Checks, requests and explains Android runtime permissions. checkPermission is the base check.
 * hasPermission sends a "-"-joined list through hasPermissions, which checks each entry alone.
 * requestPermissionWithRationale shows the explanation dialog when the system asks for one and
 * otherwise requests directly. The dialog's confirm button requests again or falls back to the app
 * settings page. Every request sets permissionChecked first.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限：检查、申请，以及被拒绝后引导用户的提示框。
 */
public class PermissionUtils {

    /**
     * Set once the permission prompt has been shown in this process.
     */
    public static boolean permissionChecked;

    /**
     * {@link PackageManager#PERMISSION_GRANTED} (0) or {@link PackageManager#PERMISSION_DENIED}.
     */
    public static int checkPermission(Context context, String permission) {
        // A null context or permission counts as denied rather than throwing.
        if (context == null || permission == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermissionState(Context context, String permission) {
        return checkPermission(context, permission);
    }

    /** Whether every permission of a "-"-joined list is granted (e.g. "a.CAMERA-a.RECORD_AUDIO"). */
    public static boolean hasPermissions(Context context, String joinedPermissions) {
        // Empty segments, as in "a--b", are skipped; an empty string yields only an empty segment,
        // so the result is true.
        for (String permission : joinedPermissions.split("-")) {
            if (!permission.isEmpty() && !hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        // callers also pass a "-"-joined list
        if (permission != null && permission.contains("-")) {
            return hasPermissions(context, permission);
        }
        return checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        // Set before asking, whatever the user then answers.
        permissionChecked = true;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Explains why the permissions are needed; the confirm button asks for them again (when the
     * context is an Activity and permissions are given) or opens the app's settings page.
     */
    public static void showPermissionDialog(final Context context, final int requestCode, String message, final String[] permissions) {
        // A finishing Activity can no longer host a dialog, so nothing is shown.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The rationale flag is false after a refusal with "don't ask again", when a
                    // new request would not show the system prompt; then the settings page is the
                    // only way to grant.
                    if (context instanceof Activity && permissions != null && permissions.length > 0
                            && shouldShowRationale((Activity) context, permissions)) {
                        requestPermissions((Activity) context, permissions, requestCode);
                    } else {
                        openAppSettings(context);
                    }
                })
                .show();
    }

    /**
     * Shows the explanation first when the user has refused before, else asks directly.
     */
    public static void requestPermissionWithRationale(Activity activity, int requestCode, String message, String[] permissions) {
        if (activity == null || permissions == null) {
            return;
        }
        // True only once the user has refused at least one of the permissions; before any request
        // the system reports false, so the first call asks directly.
        if (shouldShowRationale(activity, permissions)) {
            showPermissionDialog(activity, requestCode, message, permissions);
        } else {
            requestPermissions(activity, permissions, requestCode);
        }
    }

    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // One permission needing an explanation is enough to show it for the whole set.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Failures, such as no activity handling the intent, are ignored and nothing opens.
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
