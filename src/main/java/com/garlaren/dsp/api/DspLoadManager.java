/*
 * Starts ad loads. Each load method takes that format's request object plus the receiver of the
 * result, and is overloaded once per adapter type so each adapter passes itself directly. The
 * nested listener interfaces pair one success callback with onLoadError(code, message), all with
 * no-op defaults, so an implementer overrides only what it handles.
 */
package com.garlaren.dsp.api;

public class DspLoadManager {












    /**
     * Full-screen, interstitial and reward loads each have several overloads, one per adapter
     * type. The request type alone fixes the ad format.
     */
    public void loadFullScreenAd(com.garlaren.dsp.request.DspFullScreenAdRequest p0, com.zj.zjsdkplug.internal.ad.FullScreenAdapter p1) {}

    public void loadInterstitialAd(com.garlaren.dsp.request.DspInterstitialAdRequest p0, com.zj.zjsdkplug.internal.ad.InterstitialAdapter2 p1) {}

    public void loadRewardVideoAd(com.garlaren.dsp.request.DspRewardVideoAdRequest p0, com.zj.zjsdkplug.internal.ad.RewardVideoAdWrapper p1) {}

    /**
     * Express video and native express results reach their listeners as a List rather than as one
     * ad; compare DspNativeExpressAdRequest.setAdNum.
     */
    public void loadExpressVideoAd(com.garlaren.dsp.request.DspExpressVideoAdRequest p0, com.zj.zjsdkplug.internal.feed.DspFeedFullVideoLoader p1) {}

    public void loadNativeExpressAd(com.garlaren.dsp.request.DspNativeExpressAdRequest p0, com.zj.zjsdkplug.internal.feed2.DspFeedAdLoader p1) {}

    public void loadFullScreenAd(com.garlaren.dsp.request.DspFullScreenAdRequest p0, com.zj.zjsdkplug.internal.interstitial.DspFullScreenAdImpl p1) {}

    public void loadInterstitialAd(com.garlaren.dsp.request.DspInterstitialAdRequest p0, com.zj.zjsdkplug.internal.interstitial.DspInterstitialAdImpl p1) {}

    public void loadRewardVideoAd(com.garlaren.dsp.request.DspRewardVideoAdRequest p0, com.zj.zjsdkplug.internal.interstitial.RewardVideoAdapter p1) {}

    public void loadRewardVideoAd(com.garlaren.dsp.request.DspRewardVideoAdRequest p0, com.zj.zjsdkplug.internal.reward.RewardVideo p1) {}

    public void loadFullScreenAd(com.garlaren.dsp.request.DspFullScreenAdRequest p0, com.zj.zjsdkplug.internal.rewarded.DspFullScreenAdapter p1) {}

    public void loadRewardVideoAd(com.garlaren.dsp.request.DspRewardVideoAdRequest p0, com.zj.zjsdkplug.internal.rewarded.DspRewardVideoAdapter p1) {}


    /**
     * Only the splash loaders return a value, typed Object; every other load returns nothing.
     */
    public Object loadSplashAd(com.garlaren.dsp.request.DspSplashAdRequest p0, com.zj.zjsdkplug.internal.splash.DspSplashAdapter p1) { return null; }

    public void loadFullScreenAd(com.garlaren.dsp.request.DspFullScreenAdRequest p0, com.zj.zjsdkplug.internal.splash2.DspFullScreenSplashAd p1) {}



    // the same for any listener (the splash adapters)
    public void loadFullScreenAd(com.garlaren.dsp.request.DspFullScreenAdRequest p0, FullScreenAdListener p1) {}

    /**
     * Takes any SplashAdListener, so the caller need not be one of the splash adapter types.
     */
    public Object loadSplashAd(com.garlaren.dsp.request.DspSplashAdRequest p0, SplashAdListener p1) { return null; }

    /**
     * Receives the DspFullScreenAd on success, or an error code and message on failure.
     */
    public interface FullScreenAdListener {
    
        default void onFullScreenAdLoad(com.garlaren.dsp.ad.DspFullScreenAd dspFullScreenAd) { }

        default void onLoadError(int code, String msg) { }
    }


    public interface InterstitialAdListener {
    
        default void onLoadError(int code, String msg) { }

        default void onInterstitialAdLoad(com.garlaren.dsp.ad.DspInterstitialAd dspInterstitialAd) { }
    }


    /**
     * onRewardVideoAdLoad hands over a DspRewardVideoAd, which carries its own listener, volume
     * flag and bidding reports.
     */
    public interface RewardVideoAdListener {
    
        default void onRewardVideoAdLoad(com.garlaren.dsp.ad.DspRewardVideoAd ad) { }

        default void onLoadError(int code, String msg) { }
    }


    public interface ExpressVideoAdListener {
    
        default void onExpressVideoAdLoad(java.util.List<com.garlaren.dsp.ad.DspExpressVideoAd> list) { }

        default void onLoadError(int code, String message) { }
    }


    public interface NativeExpressAdListener {
    
        default void onLoadError(int code, String message) { }

        default void onNativeExpressAdLoad(java.util.List<com.garlaren.dsp.ad.DspNativeExpressAd> dspNativeExpressAds) { }
    }


    /**
     * onSplashAdLoad passes a DspSplashAd to be shown into a container. Load errors arrive as
     * errorCode and errorMessage.
     */
    public interface SplashAdListener {
    
        default void onLoadError(int errorCode, String errorMessage) { }

        default void onSplashAdLoad(com.garlaren.dsp.ad.DspSplashAd dspSplashAd) { }
    }

}
