package com.zj.zjsdkplug.internal.rewardview;

public class RewardAdView {


    public RewardAdView(android.app.Activity p0, boolean p1, com.zj.zjsdkplug.internal.reward2.PageParams p2, boolean p3) {
    }

    public void setLayoutParams(android.widget.FrameLayout.LayoutParams p0) {}

    public void setInteractionListener(com.zj.zjsdkplug.internal.activity.RewardAdPage p0) {}

    public void start() {}

    public void post(java.lang.Runnable p0) {}

    public int getRewardDuration() { return 0; }

    public int getSkipDuration() { return 0; }

    public void showSkipButton() {}

    public void postDelayed(java.lang.Runnable p0, int p1) {}

    public String getClickUrl() { return null; }

    public int getProgress() { return 0; }

    public void setProgress(int p0) {}


    public interface AdInteractionListener {
    
        default void onError(int errorCode, String message) { }

        default void onProgress(int currentDuration) { }

        default void onPrepared(int videoSize) { }

        default void onVideoComplete() { }

        default void onShow() { }

        default void onAdClick() { }

        default void onClose() { }
    }

}
