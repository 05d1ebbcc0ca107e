/*
 * Builds an unstarted thread with the given name, daemon flag and uncaught-exception handler; the
 * caller must call start.
 */
package com.zj.zjsdkplug.internal.common;

/**
 * Thread helpers of the plug-in.
 */
public class ThreadUtil {

    public static Thread newThread(String name, Runnable runnable, boolean daemon, Thread.UncaughtExceptionHandler handler) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        thread.setUncaughtExceptionHandler(handler);
        return thread;
    }
}
