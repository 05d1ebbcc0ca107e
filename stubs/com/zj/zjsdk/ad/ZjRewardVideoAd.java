// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: the reward video the app
// asks for, handed on to the plug-in's reward video (ZjSdk.plugin()).
package com.zj.zjsdk.ad;

public class ZjRewardVideoAd {
    private final com.zj.zjsdk.api.i.IRewardVideo ad;
    private String userId;
    private String rewardName;
    private int rewardAmount;
    private String extra;

    public void showAD() {
        ad.showAd();
    }

    public ZjRewardVideoAd(android.app.Activity p0, java.lang.String p1, com.zj.zjsdk.ad.ZjRewardVideoAdListener p2) {
        ad = com.zj.zjsdk.ZjSdk.plugin().rewardVideo(p0, p1, false, p2);
    }

    public void setUserId(java.lang.String p0) {
        userId = p0;
    }

    public Object setRewardName(java.lang.String p0) {
        rewardName = p0;
        return null;
    }

    public void setRewardAmount(int p0) {
        rewardAmount = p0;
    }

    public Object setExtra(java.lang.String p0) {
        extra = p0;
        return null;
    }

    public void loadAd() {
        ad.setParams(userId, rewardName, rewardAmount, extra);
        ad.loadAd();
    }

}
