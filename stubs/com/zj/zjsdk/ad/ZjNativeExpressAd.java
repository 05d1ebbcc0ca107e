// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public class ZjNativeExpressAd {
    public android.app.Activity activity;
    public String posId;
    public com.zj.zjsdk.ad.ZjNativeExpressAdListener listener;
    public android.view.ViewGroup container;

    public ZjNativeExpressAd() {
    }

    public ZjNativeExpressAd(android.app.Activity activity, String posId, com.zj.zjsdk.ad.ZjNativeExpressAdListener listener, android.view.ViewGroup container) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        this.container = container;
    }

    public ZjNativeExpressAd(android.app.Activity p0, java.lang.String p1, com.zj.zjsdk.ad.ZjNativeExpressAdListListener p2) {
    }

    public void setSize(com.zj.zjsdk.ad.ZjSize p0) {}

    public void loadListAd(int p0) {}

    public void setVolumeOn(boolean p0) {}

    public void loadAd() {}

}
