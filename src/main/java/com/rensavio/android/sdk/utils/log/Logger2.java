/*
 * Wraps android.util.Log with null-tolerant tags and messages: a null or empty tag becomes
 * "Logger2", and a null message prints as "null". The three-argument forms join title and message
 * as "title: msg", or the message alone when the title is empty. log(int, ...) prints at debug
 * level and also forwards to the handler set by setLogger. Every other public method is an alias
 * that routes to debug, info, warn or error.
 */
package com.rensavio.android.sdk.utils.log;

import android.util.Log;

import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.io.File;

/**
 * 日志工具：调试输出走 Logcat，带级别的日志交给 {@link #setLogger(LogHandler)} 设置的处理器。
 * The (tag, title, msg) forms print "title: msg" under tag; the many names are aliases of the
 * debug / info / warn / error forms.
 */
public class Logger2 {

    private static final String DEFAULT_TAG = "Logger2";

    /**
     * Handler of the leveled messages; null until the common module enables file logging.
     */
    private static LogHandler logger;

    /**
     * Null turns forwarding off, after which messages are only printed.
     */
    public static void setLogger(LogHandler handler) {
        logger = handler;
    }

    /**
     * Folder of the per-user log files, ending with a separator.
     */
    public static String getLogDir() {
        // Creates the "log" folder under the session's external files directory on any call where
        // it is missing, and returns its path with a trailing separator.
        File dir = new File(UserSession.getInstance().getExternalFilesDir(), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Hands a leveled message to the handler (0 drops it), and prints it too.
     */
    public static void log(int level, String tag, String title, String msg) {
        // Printing happens at every level, including 0, which the handler never sees.
        debug(tag, title, msg);
        // Reading into a local means a concurrent setLogger(null) cannot clear it between the
        // check and the call.
        LogHandler handler = logger;
        if (handler != null && level != 0) {
            handler.log(level, tag, title, msg);
        }
    }

    private static String join(String title, String msg) {
        // A null or empty title yields just the message: ("", "x") gives "x", ("Net", "x") gives
        // "Net: x", and a null msg gives "null" or "Net: null".
        return title == null || title.isEmpty() ? String.valueOf(msg) : title + ": " + msg;
    }

    private static String tagOf(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null".
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String title, String msg) {
        Log.d(tagOf(tag), join(title, msg));
    }

    public static void debugTagged(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        // Despite its name, this only prints at debug level and never reaches the handler; only
        // log(int, ...) forwards.
        debug(tag, msg);
    }

    public static void log(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void log(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void info(String tag, String title, String msg) {
        Log.i(tagOf(tag), join(title, msg));
    }

    public static void info(String msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void warn(String tag, String msg) {
        // warn exists only in the two-argument form, without a title.
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void error(String tag, String title, String msg) {
        Log.e(tagOf(tag), join(title, msg));
    }

    /** Same as {@link #error(String, String)}. */
    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void print(String msg) {
        // Prints through Logcat at debug level, not to standard output.
        debug(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        // Prints at debug level, not through Log.v.
        debug(tag, msg);
    }

    public static void debugModule(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    /**
     * Prints at info level, unlike the debug-level aliases around it.
     */
    public static void logInfo(String tag, String title, String msg) {
        info(tag, title, msg);
    }

    /**
     * This alias and every three-argument alias after it print at debug level through debug(tag,
     * title, msg) and never reach the handler.
     */
    public static void debugEvent(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void logModule(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void logEvent(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void logTitled(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void debugWithCategory(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void print(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void logDetail(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void logWithModule(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void logTagged(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void debugWithTag(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void logMessage(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void logWithTagAndTitle(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void debugWithSubTag(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void debugWithLabel(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void logWithTitle(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void dWithLabel(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void printLog(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void logDebug(String tag, String title, String msg) {
        debug(tag, title, msg);
    }
}
