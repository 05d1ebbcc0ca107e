package com.zj.zjsdkplug.internal.ad;

public class Channel14StyleThreeAd {
    public Channel14StyleThreeAd(android.app.Activity p0, com.zj.zjsdkplug.internal.load.AdLoadListener p1, com.zj.zjsdkplug.internal.event.AdEventListener p2, java.lang.String p3, com.zj.zjsdkplug.internal.slot.AdSlot2 p4) {
    }

}
