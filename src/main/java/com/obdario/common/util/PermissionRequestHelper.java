package com.obdario.common.util;

import android.app.Activity;

import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;

import java.lang.ref.WeakReference;

/**
 * Asks for one runtime permission; the scene names the feature that needs it (for logs).
 */
public class PermissionRequestHelper {

    /**
     * Callers match this code (0x70, 112) in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 0x70;
    private static final PermissionRequestHelper INSTANCE = new PermissionRequestHelper();

    public static PermissionRequestHelper getInstance() {
        return INSTANCE;
    }

    /** Asks from the screen in front. */
    public void requestPermission(String permission, String scene) {
        // With no tracked screen, or one already collected, the activity passed on is null.
        WeakReference<Activity> ref = ActivityLifecycleManager.getInstance().getCurrentActivityRef();
        requestPermissionForResult(permission, scene, ref == null ? null : ref.get(), REQUEST_CODE);
    }

    /** The answer comes back to the activity's onRequestPermissionsResult with requestCode. */
    public void requestPermissionForResult(String permission, String scene, Activity activity, int requestCode) {
        // scene is not sent with the request.
        com.rensavio.obdario.commonlibrary.utils.PermissionUtils.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
