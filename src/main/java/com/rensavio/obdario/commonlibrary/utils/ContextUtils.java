package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context 状态判断：Activity 已结束或已销毁时不应再更新界面或弹窗。
 */
public class ContextUtils {

    /**
     * True for a null context, and for an Activity (or a context wrapping one) that is finishing
     * or destroyed.
     */
    public static boolean isContextDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        Context c = context;
        // Unwraps wrappers such as themed contexts until an Activity is found; a null or
        // self-referencing base stops the loop so it cannot spin forever.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // Application and other non-activity contexts are never reported as destroyed.
        return false;
    }
}
