package com.zj.zjsdkplug.internal.banner;

public class LoadErrorReporter {
    public static void report(java.lang.Throwable p0, java.lang.String p1, com.zj.zjsdkplug.internal.load.AdLoadListener p2, com.zj.zjsdkplug.internal.slot.AdSlot2 p3, int p4) {}

    public static void reportLoadError(java.lang.Throwable p0, java.lang.String p1, com.zj.zjsdkplug.internal.load.AdLoadListener p2, com.zj.zjsdkplug.internal.slot.AdSlot2 p3, int p4) {}

    public static void a(java.lang.Throwable p0, java.lang.String p1, com.zj.zjsdkplug.internal.load.AdLoadListener p2, com.zj.zjsdkplug.internal.slot.AdSlot2 p3, int p4) {}

}
