/*
 * Reads ActivityManager's list of running app processes to name the calling process and to judge
 * whether the process named after the package is in the background.
 */
package com.rensavio.android.sdk.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The result stays the empty string if no entry carries this pid.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    public static boolean isAppInForeground(Context context) {
        // Starts at true, so the result is false only when the package-named process is found with
        // IMPORTANCE_BACKGROUND; any other importance, or no match, reads as foreground.
        boolean isForeground = true;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo pkg : runningProcesses) {
            if (pkg.processName.equals(context.getPackageName())) {
                if (pkg.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    isForeground = false;
                }
                break;
            }
        }

        return isForeground;
    }
}
