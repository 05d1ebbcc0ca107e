// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public class ZjRewardVideoAd {
    public void showAD() {}

    public ZjRewardVideoAd(android.app.Activity p0, java.lang.String p1, com.zj.zjsdk.ad.ZjRewardVideoAdListener p2) {
    }

    public void setUserId(java.lang.String p0) {}

    public Object setRewardName(java.lang.String p0) { return null; }

    public void setRewardAmount(int p0) {}

    public Object setExtra(java.lang.String p0) { return null; }

    public void loadAd() {}

}
