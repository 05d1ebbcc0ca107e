/*
 * Keeps none of its constructor arguments; load does nothing and always returns null.
 */
package com.zj.zjsdkplug.internal.ad2;

public class InterstitialLoaderV2 {
    public InterstitialLoaderV2(android.app.Activity p0, java.lang.String p1, java.lang.String p2, boolean p3, int p4, boolean p5, com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener p6) {
    }

    public Object load() { return null; }

}
