/*
 * Wraps android.util.Log behind many static aliases that all end in one private print method, so
 * every message gets the same tag prefix, null handling and level filter. init sets a shared
 * static flag that decides whether VERBOSE, DEBUG and INFO output is written. WARN and ERROR are
 * always written. Until init runs, the flag is false, so only warnings and errors reach the log.
 */
package com.zj.zjsdkplug.internal.util;

import android.content.Context;
import android.util.Log;

public class Logger2 {

    /**
     * Prepended to every tag: a tag of "Ad" becomes "ZjSdk_Ad", and a null or empty tag becomes
     * just "ZjSdk_".
     */
    private static final String PREFIX = "ZjSdk_";
    /**
     * Public and static, so any caller can flip it after init; print reads it on every call.
     */
    public static boolean debugEnabled;

    /**
     * The context is not used; only the debug flag is stored.
     */
    public static void init(Context context, boolean debug) {
        debugEnabled = debug;
    }

    private static void print(int priority, String tag, String msg, Throwable e) {
        // Android's levels run VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6, so with the flag off a
        // debug (3) or info (4) call returns here, while warn (5) and error (6) go on.
        if (priority < Log.WARN && !debugEnabled) {
            return;
        }
        // A null message is logged as empty text rather than passed to Log.
        String text = msg == null ? "" : msg;
        if (e != null) {
            // The stack trace goes on its own lines after the message, so error(tag, "", e)
            // produces a leading newline followed by the trace.
            text = text + '\n' + Log.getStackTraceString(e);
        }
        // println takes the priority directly, so each alias only has to choose the level.
        Log.println(priority, PREFIX + (tag == null ? "" : tag), text);
    }

    public static void verbose(String tag, String msg) { print(Log.VERBOSE, tag, msg, null); }

    public static void debug(String tag, String msg) { print(Log.DEBUG, tag, msg, null); }

    public static void debug(String tag, String msg, Throwable e) { print(Log.DEBUG, tag, msg, e); }

    public static void debug(Throwable e) { print(Log.DEBUG, "", "", e); }

    public static void logDebug(String tag, String msg) { debug(tag, msg); }

    public static void info(String tag, String msg) { print(Log.INFO, tag, msg, null); }

    public static void info(String tag, String msg, Throwable e) { print(Log.INFO, tag, msg, e); }

    public static void i(String tag, String msg) { info(tag, msg); }

    public static void logInfo(String tag, String msg) { info(tag, msg); }

    public static void log(String tag, String msg) { info(tag, msg); }

    public static void log(String tag, String msg, Throwable e) { info(tag, msg, e); }

    public static void log(String tag, Throwable e) { info(tag, "", e); }

    /**
     * notice logs at WARN, so it is shown even when debug output is off.
     */
    public static void notice(String tag, String msg) { print(Log.WARN, tag, msg, null); }

    public static void warn(String tag, String msg) { print(Log.WARN, tag, msg, null); }

    public static void warn(String tag, String msg, Throwable e) { print(Log.WARN, tag, msg, e); }

    public static void w(String tag, String msg, Throwable e) { warn(tag, msg, e); }

    public static void logWarn(String tag, String msg) { warn(tag, msg); }

    public static void logWarning(String tag, String msg) { warn(tag, msg); }

    public static void error(String tag, String msg) { print(Log.ERROR, tag, msg, null); }

    public static void error(String tag, String msg, Throwable e) { print(Log.ERROR, tag, msg, e); }

    public static void error(String tag, Throwable e) { print(Log.ERROR, tag, "", e); }

    public static void error(Throwable e) { print(Log.ERROR, "", "", e); }

    public static void e(String tag, String msg, Throwable e) { error(tag, msg, e); }

    public static void logError(String tag, String msg) { error(tag, msg); }

    public static void logError(String tag, String msg, Throwable e) { error(tag, msg, e); }

    public static void logError(String tag, Throwable e) { error(tag, e); }

    public static void logException(String tag, String msg, Throwable e) { error(tag, msg, e); }

    public static void logException(Throwable e) { error(e); }

    public static void logThrowable(String tag, Throwable e) { error(tag, e); }

    public static void logThrowable(Throwable e) { error(e); }

    public static void exception(Throwable e) { error(e); }

    public static void printError(Throwable e) { error(e); }

    public static void printStack(Throwable e) { error(e); }

    public static void printStackTrace(Throwable e) { error(e); }

    public static void trace(Throwable e) { error(e); }

    /**
     * Uses the fixed tag "report", which appears as "ZjSdk_report".
     */
    public static void report(Throwable e) { error("report", e); }
}
