// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.splash;

public class ZJSplashAdLoadListener {
    public void onAdLoaded(com.zj.zjsdk.api.v2.splash.ZJSplashAd p0) {}

    public void onError(java.lang.Object p0, java.lang.Object p1) {}

}
