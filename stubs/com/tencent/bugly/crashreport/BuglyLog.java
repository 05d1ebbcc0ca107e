package com.tencent.bugly.crashreport;

import android.util.Log;

/** Stand-in for the Bugly SDK's log, written to the Android log. */
public class BuglyLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
