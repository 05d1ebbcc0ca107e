package com.rensavio.ad;

public interface RewardAdListener {

    /**
     * 广告有效时，会在此回调方法，提示用户展示激励视频广告
     */
    void onVideoCached(boolean bPreloading);

    /**
     * 广告点击时，调此回调
     */
    void onAdClick();

    /**
     * 广告被关闭时，调此回调
     */
    void onAdClosed();

    /**
     * 跳过视频时，调此回调
     */
    void onSkippedVideo();

    /**
     * 广告激励展示时调用
     */
    void onRewardedAdShow();

    /**
     * 广告激励奖励时调用
     */
    void onAdReward();

    /**
     * 广告有错误时调用
     *
     * @param statusCode 错误码
     * @param message 错误信息
     */
    void onAdError(int statusCode, String message);
}
