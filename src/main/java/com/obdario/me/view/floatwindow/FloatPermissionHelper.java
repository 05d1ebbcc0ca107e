package com.obdario.me.view.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.obdario.me.view.superbadge.TaskPermissionHelper;

/**
 * 悬浮窗权限（obdario://open_float）：opens the system overlay setting when the app may not yet
 * draw over other apps.
 */
public class FloatPermissionHelper {

    private static final FloatPermissionHelper INSTANCE = new FloatPermissionHelper();

    public static FloatPermissionHelper getInstance() {
        return INSTANCE;
    }

    public void request(Context context) {
        // Before Android M there is no runtime overlay setting. An app that may already draw
        // overlays is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            TaskPermissionHelper.getInstance().openOverlayPermissionSettings(context);
        }
    }
}
