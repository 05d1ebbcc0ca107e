// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public class ZjBannerAd {
    public android.app.Activity activity;
    public String posId;
    public com.zj.zjsdk.ad.ZjBannerAdListener listener;
    public android.view.ViewGroup container;

    public ZjBannerAd() {
    }

    public ZjBannerAd(android.app.Activity activity, String posId, com.zj.zjsdk.ad.ZjBannerAdListener listener, android.view.ViewGroup container) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        this.container = container;
    }

    public Object setRefresh(int p0) { return null; }

    public void setSize(com.zj.zjsdk.ad.ZjSize p0) {}

    public void loadAD() {}

}
