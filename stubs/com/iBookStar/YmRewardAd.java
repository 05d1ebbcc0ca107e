// Stand-in for the iBookStar Ym ad SDK, which cannot be had here: only the members the app calls.
package com.iBookStar;

public class YmRewardAd {
    private com.iBookStar.YmRewardAd.RewardAdInteractionListener listener0;
    public boolean isAdEnable() { return false; }
    public void setRewardAdInteractionListener(com.iBookStar.YmRewardAd.RewardAdInteractionListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
    public void showRewardAd(android.app.Activity p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onAdError();
        });
    }
    public static interface RewardAdInteractionListener {
        default void onAdComplete() {}
        default void onAdError() {}
        default void onAdSkipped() {}
    
        default void onRewardVerify() { }
    }
}
