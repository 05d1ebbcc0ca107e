// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2;

public interface AdApi {
    default void splashAd(android.app.Activity activity, String posId, int tolerateTimeout, int fetchTimeout, com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener listener) {}

    default void interstitialAd(android.app.Activity activity, String posId, String userId, boolean videoSoundEnable, int secondsToClose, com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener listener) {}

    default void rewardedAd(android.app.Activity activity, String posId, String userId, String customData, boolean videoSoundEnable, int secondsToClose, com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener listener) {}

    default void nativeAd(String posId, int count, com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener listener) {}

    default void movieAd(String posId, boolean videoSoundEnable, com.zj.zjsdk.api.v2.movie.ZJMovieAdLoadListener listener) {}

}
