/*
 * Wraps AndroidX permission calls in three paths. Plain checks return the PackageManager status
 * code. Requests first show an explaining AlertDialog when the system says a rationale is due. A
 * one-time startup request asks for phone-state and coarse-location permissions, guarded by a
 * boolean in the private SharedPreferences file permission_utils, so it goes out at most once
 * while that data lasts. The many same-bodied methods are aliases that end in checkPermission, the
 * rationale-aware requestPermissions, showPermissionDialog, requestAfterAgreement or
 * requestBeforeAgreement.
 */
package com.obdario.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请、拒绝后的说明弹窗。
 * 用户同意隐私协议前不申请任何权限；同意后首次回到页面时申请一次启动权限。
 */
public class PermissionUtils {

    /** 弹窗类型：确定后重新申请 */
    public static final int TYPE_REQUEST = 1;
    /** 弹窗类型：确定后打开应用设置页 */
    public static final int TYPE_SETTINGS = 2;

    /**
     * The SharedPreferences file and key that record that the startup request has already gone
     * out.
     */
    private static final String PREFS = "permission_utils";
    private static final String KEY_STARTUP_REQUESTED = "startup_requested";
    /** 启动时申请的权限 */
    private static final String[] STARTUP_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * @return PackageManager.PERMISSION_GRANTED 或 PERMISSION_DENIED
     */
    public static int checkPermission(Context context, String permission) {
        // Returns the ContextCompat code unchanged; compare it with PERMISSION_GRANTED rather than
        // treating it as a flag.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermissionState(Context context, String permission) {
        return checkPermission(context, permission);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }

    public static int hasPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }

    /**
     * Asks the system directly, with no explaining dialog and no filtering of permissions already
     * granted.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 申请权限；以前被拒绝过（需要说明）时先弹出 message 说明
     */
    public static void requestPermissions(Activity activity, int requestCode, String message, String[] permissions) {
        // The dialog is shown if at least one permission needs a rationale; when none does, the
        // request goes out right away.
        boolean explain = false;
        for (String p : permissions) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
        }
        if (explain) {
            // Here the request runs only from the dialog's positive button. If the dialog is
            // cancelled, or the activity is finishing, no request is made.
            showDialog(activity, message, () -> ActivityCompat.requestPermissions(activity, permissions, requestCode));
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /** 同 requestPermissions(activity, requestCode, message, permissions) */
    public static void requestPermissionWithRationale(Activity activity, int requestCode, String message, String[] permissions) {
        requestPermissions(activity, requestCode, message, permissions);
    }

    public static void requestPermission(Activity activity, int requestCode, String message, String[] permissions) {
        requestPermissions(activity, requestCode, message, permissions);
    }

    /**
     * 登录页申请启动权限
     *
     * @param storage   是否申请存储权限
     * @param phone     是否申请电话状态权限
     */
    public static void requestPermissions(Activity activity, boolean storage, boolean phone) {
        // Builds the request from the two flags and drops anything already granted. With both
        // flags false, or everything granted, nothing is asked; otherwise the answer comes back
        // with request code 0.
        List<String> list = new ArrayList<>();
        if (storage) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (phone) {
            list.add(Manifest.permission.READ_PHONE_STATE);
        }
        List<String> missing = missing(activity, list.toArray(new String[0]));
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        }
    }

    /**
     * 权限说明弹窗
     *
     * @param type        TYPE_REQUEST 确定后重新申请 permissions，TYPE_SETTINGS 确定后打开设置页
     * @param permissions type 为 TYPE_REQUEST 时申请的权限，可为 null
     */
    public static void showPermissionDialog(Context context, int type, String message, String[] permissions) {
        showDialog(context, message, () -> {
            // Only an Activity context with TYPE_REQUEST and a non-null array re-requests, using
            // TYPE_REQUEST, that is 1, as the request code. Every other combination opens the app
            // settings, including TYPE_REQUEST from a non-Activity context.
            if (type == TYPE_REQUEST && permissions != null && context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, permissions, TYPE_REQUEST);
            } else {
                DeviceInfoUtils.openAppSettings(context);
            }
        });
    }

    public static void showPermissionTips(Context context, int type, String message, String[] permissions) {
        showPermissionDialog(context, type, message, permissions);
    }

    /** 被拒绝后提示去设置页开启 */
    public static void showPermissionTip(Context context, int requestCode, String message, String[] permissions) {
        showPermissionDialog(context, TYPE_SETTINGS, message, permissions);
    }

    /** 已同意隐私协议：页面回到前台时申请一次启动权限 */
    public static void onActivityResumed(Activity activity) {
        requestAfterAgreement(activity);
    }

    public static void onAgreementShown(Activity activity) {
        requestAfterAgreement(activity);
    }

    public static void requestAfterAgreement(Context context) {
        // A non-Activity context can't host the system request, so the method returns without
        // touching the flag.
        if (!(context instanceof Activity)) {
            return;
        }
        // The flag is written before checking what is missing. Even when everything is already
        // granted, every later call returns here without asking.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_STARTUP_REQUESTED, false)) {
            return;
        }
        prefs.edit().putBoolean(KEY_STARTUP_REQUESTED, true).apply();
        List<String> missing = missing(context, STARTUP_PERMISSIONS);
        if (!missing.isEmpty()) {
            // Only the startup permissions not yet granted are requested, with request code 0.
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 0);
        }
    }

    /** 未同意隐私协议：不申请权限 */
    public static void onActivityResumedWithoutAgreement(Activity activity) {
        requestBeforeAgreement(activity);
    }

    public static void onAgreementNotShown(Activity activity) {
        requestBeforeAgreement(activity);
    }

    public static void requestBeforeAgreement(Context context) {
        // 隐私协议同意前不申请任何权限
    }

    /**
     * Keeps, in input order, the permissions whose status isn't PERMISSION_GRANTED; an empty input
     * gives an empty list.
     */
    private static List<String> missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (checkPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        return missing;
    }

    private static void showDialog(Context context, String message, Runnable onOk) {
        // A finishing Activity can't show the dialog, so it is skipped and onOk never runs. A
        // non-Activity context goes straight to the builder.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The negative button only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("去设置", (d, w) -> onOk.run())
                .setNegativeButton("取消", null)
                .show();
    }
}
