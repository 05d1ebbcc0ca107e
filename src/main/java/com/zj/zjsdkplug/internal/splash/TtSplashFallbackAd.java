package com.zj.zjsdkplug.internal.splash;

public class TtSplashFallbackAd {
    public TtSplashFallbackAd(android.app.Activity p0, com.zj.zjsdkplug.internal.load.AdLoadListener p1, com.zj.zjsdkplug.internal.event.AdEventListener p2, java.lang.String p3, com.zj.zjsdkplug.internal.slot.AdSlot2 p4, int p5, int p6) {
    }

}
