package com.zj.zjsdkplug.internal.splash;

public class SizedFullScreenAd {
    public SizedFullScreenAd(android.app.Activity p0, com.zj.zjsdkplug.internal.load.AdLoadListener p1, com.zj.zjsdkplug.internal.event.AdEventListener p2, java.lang.String p3, com.zj.zjsdkplug.internal.slot.AdSlot2 p4) {
    }

    public void setSize(int p0, int p1) {}

}
