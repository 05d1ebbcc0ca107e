// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp.ad;

public class ZjDspFeedFullVideoAdProvider {


    public void setAppId(java.lang.String p0) {}

    public void setAdSize(com.zj.zjdsp.ad.assist.ZjDspSize p0) {}

    public void isDownloadConfirm(boolean p0) {}

    public Object loadAd(int p0) { return null; }


    public interface FeedFullVideoAdProviderListener {
    }

    public ZjDspFeedFullVideoAdProvider(android.app.Activity p0, java.lang.String p1, com.zj.zjsdkplug.internal.feed.FeedFullVideoAdLoader p2) {
    }

}
