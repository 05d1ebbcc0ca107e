package com.zj.zjsdkplug.internal.ad2;

public class InterstitialAd2 {
    public InterstitialAd2(java.lang.String p0, int p1) {
    }

    public InterstitialAd2(java.lang.String p0, java.lang.String p1, int p2, android.app.Activity p3) {
    }

    public java.lang.String placementId;

}
