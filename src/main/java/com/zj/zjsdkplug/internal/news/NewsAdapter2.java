package com.zj.zjsdkplug.internal.news;

/**
 * The news page of news platform 1. The plug-in holds no page for this platform, so the request
 * fails at once (the placement then reports the error).
 */
public class NewsAdapter2 extends NewsLoaderBase {
    public NewsAdapter2(android.app.Activity p0, com.zj.zjsdkplug.internal.bid.AbstractBidListener p1, java.lang.String p2, com.zj.zjsdkplug.internal.slot.AdSlot2 p3, com.zj.zjsdk.ad.ZjNewsListener p4) {
        super(p0, p1, p2, p3, p4);
    }

    @Override
    public void requestData2() {
        // With no params listener the request ends silently; nothing else reports the failure.
        if (params != null) {
            params.onBidFailed(adInfo, 992013, "SDK版本过低，不支持当前样式", false);
        }
    }




    /**
     * loadAd has no effect; the view group passed in is left untouched.
     */
    public static class WapNewsAd {
            public void loadAd(android.view.ViewGroup p0) {}
    }

}
