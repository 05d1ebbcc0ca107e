// Stand-in for the zj ad SDK's DSP (com.zj.zjdsp): only the members the plug-in calls; its ad network answers through its callbacks.
package com.zj.zjdsp.ad;

public class ZjDspFeedAdProvider {


    public void setAdSize(com.zj.zjdsp.ad.assist.ZjDspSize p0) {}

    public void setAppId(java.lang.String p0) {}

    public void loadAd(int p0) {}


    public interface FeedAdProviderListener {
    }

    public ZjDspFeedAdProvider(android.app.Activity p0, java.lang.Object p1, com.zj.zjdsp.ad.ZjDspFeedAdProvider.FeedAdProviderListener p2) {
    }

}
