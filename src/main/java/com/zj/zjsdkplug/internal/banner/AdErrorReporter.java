package com.zj.zjsdkplug.internal.banner;

public class AdErrorReporter {
    public static void report(java.lang.Throwable p0, java.lang.String p1, com.zj.zjsdkplug.internal.event.AdEventListener p2, com.zj.zjsdkplug.internal.slot.AdSlot2 p3, int p4) {}

    public static void reportShowError(java.lang.Throwable p0, java.lang.String p1, com.zj.zjsdkplug.internal.event.AdEventListener p2, com.zj.zjsdkplug.internal.slot.AdSlot2 p3, int p4) {}

    public static void report(java.lang.Throwable p0, java.lang.String p1, com.zj.zjsdkplug.internal.event.AdEventListener p2, Object p3, int p4) {}

    public static void a(java.lang.Throwable p0, java.lang.String p1, com.zj.zjsdkplug.internal.event.AdEventListener p2, java.lang.Object p3, int p4) {}

}
