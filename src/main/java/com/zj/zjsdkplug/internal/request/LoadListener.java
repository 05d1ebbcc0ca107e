package com.zj.zjsdkplug.internal.request;

public interface LoadListener<T> {
    default void onFailed(com.zj.zjsdkplug.internal.nativead2.BaiduFeedAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.nativead2.BaiduFeedAd p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.nativead2.GdtNativeFeedLoader p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.nativead2.GdtNativeFeedLoader p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.nativead2.KsNativeAdLoader p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.nativead2.KsNativeAdLoader p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.nativead2.PangleNativeAdLoader p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.nativead2.PangleNativeAdLoader p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.nativead2.WindMillNativeAdLoader p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.nativead2.WindMillNativeAdLoader p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.nativead2.YmNativeFeedLoader p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.nativead2.YmNativeFeedLoader p0) {}

    default Object onLoaded(com.zj.zjsdkplug.internal.rewarded.AggregateSearchAd p0) { return null; }

    default Object onLoaded(com.zj.zjsdkplug.internal.rewarded.BaiduInterstitialAdapter p0) { return null; }

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.BaiduInterstitialAdapter p0, int p1, java.lang.String p2) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.BaiduRewardAd p0, int p1, java.lang.String p2) {}

    default Object onLoaded(com.zj.zjsdkplug.internal.rewarded.BaiduRewardAd p0) { return null; }

    default Object onLoaded(com.zj.zjsdkplug.internal.rewarded.BaiduRewardedAdapter p0) { return null; }

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.BaiduRewardedAdapter p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.DspFullScreenAdapter p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.DspFullScreenAdapter p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.DspRewardVideoAdapter p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.DspRewardVideoAdapter p0, int p1, java.lang.String p2) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.DspRewardedAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.DspRewardedAd p0) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.DspRewardedAd2 p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.DspRewardedAd2 p0, int p1, java.lang.String p2) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.GdtRewardedAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.GdtRewardedAd p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.GoogleRewardedAdapter p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.GoogleRewardedAdapter p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.InterstitialAdapter p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.InterstitialAdapter p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.JjIncentiveAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.JjIncentiveAd p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.KsFullScreenAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.KsFullScreenAd p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.KsRewardedAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.KsRewardedAd p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.MbInterstitialAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.MbInterstitialAd p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.MbRewardVideoAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.MbRewardVideoAd p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.OctopusRewardedAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.OctopusRewardedAd p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.PangleRewardedAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.PangleRewardedAd p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.PangleRewardedAd2 p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.PangleRewardedAd2 p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.RewardVideoAdapter p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.RewardVideoAdapter p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.RewardedInterstitialAdapter p0, int p1, java.lang.String p2) {}

    default Object onLoaded(com.zj.zjsdkplug.internal.rewarded.RewardedInterstitialAdapter p0) { return null; }

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.SigmobRewardedAd p0, int p1, java.lang.String p2) {}

    default Object onLoaded(com.zj.zjsdkplug.internal.rewarded.SigmobRewardedAd p0) { return null; }

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.SigmobRewardedAdapter p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.SigmobRewardedAdapter p0, int p1, java.lang.String p2) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.TtRewardedAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.TtRewardedAd p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.VoiceRewardAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.VoiceRewardAd p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.WindmillRewardAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.WindmillRewardAd p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.YmRewardAdapter p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.YmRewardAdapter p0) {}

    default void onFailed(com.zj.zjsdkplug.internal.rewarded.YmRewardedAd p0, int p1, java.lang.String p2) {}

    default void onLoaded(com.zj.zjsdkplug.internal.rewarded.YmRewardedAd p0) {}

}
