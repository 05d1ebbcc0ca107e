package com.obdario.common.util;

import android.app.Activity;

import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;

import java.lang.ref.WeakReference;

/**
 * Explains to the user, on the screen in front, that a feature (scene) needs a permission; the
 * dialog's confirm button asks again or opens the app settings.
 */
public class PermissionDialogHelper {

    private static final PermissionDialogHelper INSTANCE = new PermissionDialogHelper();

    public static PermissionDialogHelper getInstance() {
        return INSTANCE;
    }

    public void showPermissionDialog(String permission, String scene) {
        // The screen in front is held weakly. A closed or collected screen shows no dialog.
        WeakReference<Activity> ref = ActivityLifecycleManager.getInstance().getCurrentActivityRef();
        Activity activity = ref == null ? null : ref.get();
        if (activity == null) {
            return;
        }
        // The permission name is put into the permission_needed_tip text.
        String message = activity.getString(com.obdario.R.string.permission_needed_tip, permission);
        com.rensavio.obdario.commonlibrary.utils.PermissionUtils.showPermissionDialog(activity,
                PermissionRequestHelper.REQUEST_CODE, message, new String[]{permission});
    }
}
