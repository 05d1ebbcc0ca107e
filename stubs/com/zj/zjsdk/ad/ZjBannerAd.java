// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public class ZjBannerAd {
    public Object setRefresh(int p0) { return null; }

    public void setSize(com.zj.zjsdk.ad.ZjSize p0) {}

    public void loadAD() {}

}
