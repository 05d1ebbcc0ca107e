package com.zj.zjsdkplug.internal.common;

public class ThreadUtil {
    public static Object newThread(java.lang.String p0, com.zj.zjsdkplug.internal.request.AdLoader<T> p1, boolean p2, java.lang.Thread.UncaughtExceptionHandler p3) { return null; }


    public static class T {
    }

}
