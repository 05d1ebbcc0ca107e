/*
 * Keeps none of its constructor arguments, and its load method does nothing.
 */
package com.zj.zjsdkplug.internal.ad2;

public class SplashLoaderV2 {
    public SplashLoaderV2(android.app.Activity p0, java.lang.String p1, int p2, int p3, com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener p4) {
    }

    public void load() {}

}
