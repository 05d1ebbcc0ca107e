package com.zj.zjsdkplug.internal.load;

public class AdLoadListener {











    public interface AdAdapterCreator {
            default Object create(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.o1.AdRequestHandler p1) { return null; }
    }


    public interface AdapterCreator {
    }


    public static class ResultListener {
    }


    public static class AdAdapterCallback {
    }


    public static class RequestCallback {
    }

    public void a(java.lang.Object p0, com.zj.zjsdkplug.internal.reward.RewardVideo p1) {}

    public void a(java.lang.Object p0, int p1, java.lang.String p2) {}

    public void onLoadFail(java.lang.Object p0, int p1, java.lang.String p2) {}

    public void onLoadSuccess(java.lang.Object p0, com.zj.zjsdkplug.internal.banner.PangleBannerAd p1) {}

    public void onLoadSuccess(java.lang.Object p0, com.zj.zjsdkplug.internal.banner.TtExpressBannerAd p1) {}

    public void onLoadSuccess(java.lang.Object p0, com.zj.zjsdkplug.internal.banner.WindMillBannerAd p1) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.AdmobInterstitialAd p1) {}

    public void onLoadFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.AdmobRewardedAd p1) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.FullScreenVideoAdapter p1) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.GdtFullScreenAd p1) {}

    public void onLoadError(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    public void onLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.QqRewardVideoAdapter p1) {}

    public void a(java.lang.Object p0, com.zj.zjsdkplug.internal.reward.RewardInterstitial p1) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.RewardVideoAdapter p1) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.WindMillRewardAdapter p1) {}

    public void onLoadSuccess(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.ZjDspRewardAdapter p1) {}

    public void onLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.reward.ZjDspRewardVideoAdapter p1) {}

    default void onAdError(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.feed.DspFeedFullVideoLoader p1) {}

    default void onAdFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.feed2.DspFeedAdLoader p1) {}

    default void onAdLoadError(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.splash.DspSplashAdapter p1) {}

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.splash.DspFullScreenAdapter p1) {}

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.ad.FullScreenVideoLoader p1) {}

    default void onLoad(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.ad.InterstitialHybridAd p1) {}

    default void onLoad(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.ad.RewardVideoCoreAd p1) {}

    default void onAdLoadFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.ad.WindInterstitialAdapter p1) {}

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.ad.ZjDspInterstitialAdapter p1) {}

    default void onFailed(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.feed.NativeFeedFullVideoLoader p1) {}

    default void onError(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, int p1, java.lang.String p2) {}

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.feed2.FeedAdLoader p1) {}

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.feed2.KsFeedAdLoader p1) {}

    default Object onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.splash.BaiduSplashAd p1) { return null; }

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.splash.SigmobInterstitialAd p1) {}

    default void onAdLoaded(com.zj.zjsdkplug.internal.slot.AdSlot2 p0, com.zj.zjsdkplug.internal.splash.YmSplashAdapter p1) {}

}
