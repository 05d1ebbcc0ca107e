package com.zj.zjsdkplug.internal.news;

public class NewsAdapter2 {
    public NewsAdapter2(android.app.Activity p0, com.zj.zjsdkplug.internal.bid.AbstractBidListener p1, java.lang.String p2, com.zj.zjsdkplug.internal.slot.AdSlot2 p3, com.zj.zjsdk.ad.ZjNewsListener p4) {
    }




    public static class WapNewsAd {
            public void loadAd(android.view.ViewGroup p0) {}
    }

}
