package com.obdario.common.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.obdario.control.init.ApplicationBase;

import java.lang.reflect.Method;

/**
 * State of the "start in background" permission that some vendor systems (MIUI) add.
 */
public class NetworkUtil {

    /** The MIUI app op that guards starting activities from the background. */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    /**
     * @return -1 when the system has no such permission, 0 when it is granted, 1 otherwise
     */
    public static int getState() {
        // The op exists only on Xiaomi's system, so other makers report "no such permission"
        // without a lookup.
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return -1;
        }
        // Before the application instance is set there is no package to check.
        Context context = ApplicationBase.instance;
        if (context == null) {
            return -1;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow with an int op is not public API, so it is found by reflection. On
            // systems without it the catch returns -1.
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int result = (Integer) method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            // Any mode other than allowed (ignored, errored, default) counts as not granted.
            return result == AppOpsManager.MODE_ALLOWED ? 0 : 1;
        } catch (Exception e) {
            return -1;
        }
    }
}
