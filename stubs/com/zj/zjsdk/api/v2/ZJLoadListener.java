// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2;

public class ZJLoadListener {
    public Object onAdLoaded(java.util.List<com.zj.zjsdk.api.v2.nativead.ZJNativeAd> p0) { return null; }

    public void onError(int p0, java.lang.String p1) {}

    public void onAdLoaded(com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd p0) {}

}
