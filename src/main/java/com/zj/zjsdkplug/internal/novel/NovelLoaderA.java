package com.zj.zjsdkplug.internal.novel;

public class NovelLoaderA {
    public NovelLoaderA(android.app.Activity p0, com.zj.zjsdkplug.internal.bid.AbstractBidListener p1, java.lang.String p2, java.lang.String p3, com.zj.zjsdkplug.internal.slot.AdSlot2 p4, com.zj.zjsdk.ad.ZjNovelTraceListener p5) {
    }

}
