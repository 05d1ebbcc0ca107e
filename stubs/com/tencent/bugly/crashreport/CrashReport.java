package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugly crash-report SDK (a remote service that can't be had here):
 * keeps the user id and scene tag and writes caught exceptions to the log.
 */
public class CrashReport {

    private static String userId;
    private static int userSceneTag;

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void setUserSceneTag(Context context, int tag) {
        userSceneTag = tag;
    }

    public static void postCatchedException(Throwable throwable) {
        // Only logs here; Bugly would upload the exception.
        Log.w("CrashReport", "user " + userId + " scene " + userSceneTag, throwable);
    }
}
