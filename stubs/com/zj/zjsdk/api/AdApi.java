// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api;

public interface AdApi {
    default void init(android.content.Context context, Object config, com.zj.zjsdk.ZjSdk.ZjSdkInitListener listener) throws Exception {}

    default void initWithoutStart(android.content.Context context, Object config) throws Exception {}

    default boolean setPersonalizedState(int state) { return false; }

    default void setProgrammaticState(int state) {}

    default void start(Object listener) {}

    default Object v2() { return null; }

    default void unregisterJSBridge(Object caller) {}

    default com.zj.zjsdk.api.i.IBanner banner(android.app.Activity activity, String adId, com.zj.zjsdk.ad.ZjBannerAdListener listener) { return null; }

    default void search(String words, String type, com.zj.zjsdk.ad.ZjSearchAd.LoadListener listener) {}

    default com.zj.zjsdk.api.i.IContentV2 contentV2(String requestId, com.zj.zjsdk.ad.ZjContentVideo.LoadListener listener) { return null; }

    default com.zj.zjsdk.api.i.IExpressFeedFullVideo expressFeedFullVideo(android.app.Activity activity, String adId, com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener expressFeedFullVideoListener) { return null; }

    default com.zj.zjsdk.api.i.IFullScreenVideo fullScreenVideo(android.app.Activity activity, String adId, com.zj.zjsdk.ad.ZjFullScreenVideoAdListener listener) { return null; }

    default void h5(android.app.Activity activity, String customize, com.zj.zjsdk.ZjUser user, Object listener) {}

    default com.zj.zjsdk.api.i.IInterstitial interstitial(android.app.Activity activity, String adId, com.zj.zjsdk.ad.ZjInterstitialAdListener listener) { return null; }

    default com.zj.zjsdk.api.i.IMiniProgram miniProgram(android.app.Activity activity, String adId, String extra, com.zj.zjsdk.ad.ZjMiniListener listener) { return null; }

    default com.zj.zjsdk.api.i.INativeExpress nativeExpress(android.app.Activity activity, String adId, android.view.ViewGroup container, com.zj.zjsdk.ad.ZjNativeExpressAdListener listener) { return null; }

    default com.zj.zjsdk.api.i.INews news(android.app.Activity activity, String adId, com.zj.zjsdk.ad.ZjNewsListener listener) { return null; }

    default com.zj.zjsdk.api.i.INovel novel(android.app.Activity activity, String adId, com.zj.zjsdk.ad.ZjNovelTraceListener novelTraceListener) { return null; }

    default com.zj.zjsdk.api.i.IRed red(android.app.Activity activity, String adId, com.zj.zjsdk.ad.ZjRedAdListener listener) { return null; }

    default com.zj.zjsdk.api.i.IRewardVideo rewardVideo(android.app.Activity activity, String adId, boolean serverSideVerification, com.zj.zjsdk.ad.ZjRewardVideoAdListener listener) { return null; }

    default void registerJSBridge(android.app.Activity activity, Object caller) {}

    default com.zj.zjsdk.api.i.ISplash splash(android.app.Activity activity, String adId, com.zj.zjsdk.ad.ZjSplashAdListener listener) { return null; }

    default com.zj.zjsdk.api.i.ISuspend suspend(android.app.Activity activity, String adId, android.view.ViewGroup container, com.zj.zjsdk.ZjUser user, com.zj.zjsdk.ad.ZjAdListener listener) { return null; }

    default com.zj.zjsdk.api.i.ITask task(android.app.Activity activity, String adId, String extra, com.zj.zjsdk.ad.ZjTaskAdListener listener) { return null; }

    default com.zj.zjsdk.api.i.IYw yw(android.app.Activity activity, String adId, com.zj.zjsdk.ad.ZjYwTaskListener listener) { return null; }

}
