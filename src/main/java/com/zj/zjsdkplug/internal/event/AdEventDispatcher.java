package com.zj.zjsdkplug.internal.event;

public class AdEventDispatcher {
    public com.zj.zjsdkplug.internal.slot.AdSlot2 adSlot;

    public int dynamicBase;

    public int dynamicAmount;


    public interface AdEventListener {
    }


    public static class EventType {
    }

    public AdEventDispatcher(int p0, java.lang.String p1, com.zj.zjsdkplug.internal.slot.AdSlot2 p2, com.zj.zjsdkplug.internal.interstitial.BaseInterstitialAdapter.BaseInterstitialAd p3, int p4) {
    }

    public void reportBidFailure(java.lang.String p0, int p1, java.lang.String p2) {}

    public Object adConfig;

    public void reportFailure(int p0, java.lang.String p1) {}

    public void reportBidSuccess(java.lang.String p0) {}

    public void onAdShow() {}

    public void onAdClick() {}

    public void onAdClose() {}

    public AdEventDispatcher(int p0, java.lang.String p1, java.lang.Object p2, com.zj.zjsdkplug.internal.slot.AdSlot2 p3, com.zj.zjsdkplug.internal.rewarded.BaseRewardedAd.Bridge p4, int p5) {
    }

    public void notifyError(int p0, java.lang.String p1) {}

    public void reportError(java.lang.String p0, int p1, java.lang.String p2) {}

    public void onClick() {}

    public void onShow() {}

    public void onClose() {}

    public void onVideoComplete() {}

    public void onBeforeShow() {}

    public Object posId;

    public Object rewardInfo;

    public void onReward(java.lang.String p0) {}

    public AdEventDispatcher(int p0, java.lang.String p1, com.zj.zjsdkplug.internal.slot.AdSlot2 p2, com.zj.zjsdkplug.internal.nativead2.NativeAdBase.NativeAdDelegate p3) {
    }

    public void onError(int p0, java.lang.String p1) {}

    public void onSourceError(java.lang.String p0, int p1, java.lang.String p2) {}

    public AdEventDispatcher(int p0, java.lang.String p1, com.zj.zjsdkplug.internal.slot.AdSlot2 p2, com.zj.zjsdkplug.internal.movie.AbstractMovieAd.MovieAdView p3) {
    }

    public void onSkip() {}

    public void onComplete() {}

    public void onExposed() {}

}
