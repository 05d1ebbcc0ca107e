// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad.express;

public class ZjExpressFeedFullVideoListener {
    public Object onZjFeedFullVideoLoad(java.util.List<com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd> p0) { return null; }

    public void onZjAdError(com.zj.zjsdk.ad.ZjAdError p0) {}

}
