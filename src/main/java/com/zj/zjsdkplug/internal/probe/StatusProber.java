package com.zj.zjsdkplug.internal.probe;

public class StatusProber {
    public static Integer probe(com.zj.zjsdkplug.internal.banner.BannerAdLoader p0, Object p1) { return null; }

    public static Object probe(com.zj.zjsdkplug.internal.ad.BaseAdWrapper p0, Object p1) { return null; }

    public static Object probe(com.zj.zjsdkplug.internal.reward.AdBase p0, Object p1) { return null; }

    public static Object probe(com.zj.zjsdkplug.internal.splash.BaseSplashAd p0, Object p1) { return null; }

    public static Object probe(Object p0, com.zj.zjsdkplug.internal.slot.AdSlot2 p1) { return null; }


}
