package com.zj.zjsdkplug.internal.report;

public class AdReporter {
    public static void report(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1) {}

    public static void report(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, int p2, java.lang.String p3) {}


    public static void a(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, int p2, java.lang.String p3) {}

    public static void a(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1) {}

    public static void reportEvent(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1) {}


    public static void reportError(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, int p2, java.lang.String p3) {}


}
