/*
 * Foreground is the negation of ActivityLifecycleManager's background flag, read fresh on each
 * call.
 */
package com.obdario.common.util;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;

/**
 * 应用前后台状态，来自 ActivityLifecycleManager 的页面计数。
 */
public class AppStatusUtils {

    public static boolean isForeground(Context context) {
        return !ActivityLifecycleManager.getInstance().isAppInBackground();
    }
}
