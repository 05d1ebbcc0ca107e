// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.splash;

public class ZJSplashAdInteractionListener {
    public void onSplashAdClick() {}

    public void onSplashAdShow() {}

    public void onSplashAdClose() {}

    public void onSplashAdShowError(java.lang.Object p0, java.lang.Object p1) {}

}
