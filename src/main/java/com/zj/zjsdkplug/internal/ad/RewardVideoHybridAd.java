package com.zj.zjsdkplug.internal.ad;

public class RewardVideoHybridAd {
    public RewardVideoHybridAd(android.app.Activity p0, com.zj.zjsdkplug.internal.load.AdLoadListener p1, com.zj.zjsdkplug.internal.event.AdEventListener p2, java.lang.String p3, com.zj.zjsdkplug.internal.slot.AdSlot2 p4, com.zj.zjsdkplug.internal.config.AdConfig p5) {
    }

}
