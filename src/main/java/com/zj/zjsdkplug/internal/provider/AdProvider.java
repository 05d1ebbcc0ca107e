package com.zj.zjsdkplug.internal.provider;

public interface AdProvider<T> {
    default void loadAd() {}

    default T toRewardedAd() { return null; }

    default int getEcpm() { return 0; }

    default void sendBiddingResult(boolean isWin, int winPrice, int myPrice, int sspCode, int reason) {}

    default T createAd() { return null; }

    default void reportBidding(boolean success, int macecpm, int costecpm, int ecpm, int discount) {}

    default T createRewardedAd() { return null; }

    default void reportBidResult(boolean isWin, int expectCostPrice, int highestLossPrice, int lossReason, int winnerAdnId) {}

    default void sendBidResult(boolean win, int ecpm, int lossEcpm, int adnId, int lossReason) {}

    default T buildInterstitialAd() { return null; }

    default int getPrice() { return 0; }

    default void notifyBidResult(boolean success, int winPrice, int highestLossPrice, int secondPrice, int reason) {}

    default boolean isValid() { return false; }

    default T createShow() { return null; }

    default T createSplashAd() { return null; }

    default void setBidEcpm(boolean isWin, int winnerEcpm, int winPrice, int lossReason, int winnerChannel) {}

    default int getBidPrice() { return 0; }

    default Object getConfig() { return null; }

}
