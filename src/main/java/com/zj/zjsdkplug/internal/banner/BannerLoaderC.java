package com.zj.zjsdkplug.internal.banner;

public class BannerLoaderC {
    public BannerLoaderC(com.zj.zjsdkplug.internal.load.AdLoadListener p0, android.app.Activity p1, java.lang.String p2, com.zj.zjsdkplug.internal.slot.AdSlot2 p3, com.zj.zjsdkplug.internal.event.AdEventListener p4, android.view.ViewGroup p5, com.zj.zjsdkplug.internal.model.AdRequestParams p6) {
    }

}
