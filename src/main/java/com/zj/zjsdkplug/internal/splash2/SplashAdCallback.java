package com.zj.zjsdkplug.internal.splash2;

public class SplashAdCallback {
    public SplashAdCallback(com.zj.zjsdkplug.internal.splash2.BeiZiSplashImpl p0) {
    }

    public SplashAdCallback(com.zj.zjsdkplug.internal.splash2.DspFullScreenSplashAd p0) {
    }

    public SplashAdCallback(com.zj.zjsdkplug.internal.splash2.HzcjSplashAdLoader p0) {
    }

    public SplashAdCallback(com.zj.zjsdkplug.internal.splash2.SigmobSplashAd p0) {
    }

    public SplashAdCallback(com.zj.zjsdkplug.internal.splash2.WindmillSplashAd p0) {
    }

    public SplashAdCallback(com.zj.zjsdkplug.internal.splash2.YmSplashAdLoader p0) {
    }

    public SplashAdCallback(com.zj.zjsdkplug.internal.splash2.ZjDspSplashImpl p0) {
    }

    public void show(android.view.ViewGroup container) {}

}
