package com.zj.zjsdkplug.internal.common;

public class AdCache {
    public static Object get(java.lang.String p0) { return null; }

    public static Object cacheMap;

    public static void put(java.lang.String p0, com.zj.zjsdkplug.internal.adapter.AdInstance<T> p1) {}


    public static class T {
    }

}
