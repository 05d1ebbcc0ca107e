package com.garlaren.dsp.ad;

public class DspRewardVideoAd {


    public int getEcpm() { return 0; }

    public void biddingSuccess(int p0) {}

    public void biddingFail(int p0, int p1) {}

    public void setVolumeOn(boolean p0) {}

    public void setInteractionListener(com.zj.zjsdkplug.internal.ad.RewardVideoAdWrapper p0) {}

    public void showRewardVideo(android.app.Activity p0) {}


    public boolean isValid() { return false; }

    public void setInteractionListener(com.zj.zjsdkplug.internal.reward.RewardVideo p0) {}

    public void showRewardVideo(android.content.Context p0) {}

    public void setInteractionListener(com.zj.zjsdkplug.internal.rewarded.DspRewardVideoAdapter.DspRewardVideoAdImpl p0) {}


    public interface InteractionListener {
    
        default void onRewardVideoComplete() { }

        default void onRewardVideoVerify() { }

        default void onRewardVideoError(int code, String msg) { }

        default void onRewardVideoShow() { }

        default void onRewardVideoClick() { }

        default void onRewardVideoClose() { }
    }

}
