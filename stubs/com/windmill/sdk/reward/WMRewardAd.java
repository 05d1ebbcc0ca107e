// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.reward;

/**
 * Load and show only post onVideoAdLoadError ("no ad") and isReady stays false, while the real SDK
 * loads ads.
 */
public class WMRewardAd {
    private com.windmill.sdk.reward.WMRewardAdListener listener0;
    public WMRewardAd(android.app.Activity p0, com.windmill.sdk.reward.WMRewardAdRequest p1) {}
    public void destroy() {}
    public boolean isReady() { return false; }
    public void loadAd() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onVideoAdLoadError(new com.windmill.sdk.WindMillError(), "no ad");
        });
    }
    public void setRewardedAdListener(com.windmill.sdk.reward.WMRewardAdListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
    public void show(android.app.Activity p0, java.lang.Object p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onVideoAdLoadError(new com.windmill.sdk.WindMillError(), "no ad");
        });
    }
}
