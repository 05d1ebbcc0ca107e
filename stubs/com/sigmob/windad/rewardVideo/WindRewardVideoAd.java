// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad.rewardVideo;

public class WindRewardVideoAd {
    private com.sigmob.windad.rewardVideo.WindRewardVideoAdListener listener0;
    public WindRewardVideoAd(com.sigmob.windad.rewardVideo.WindRewardAdRequest p0) {}
    public void destroy() {}
    public java.lang.String getEcpm() { return ""; }
    public boolean isReady() { return false; }
    /**
     * Here, loadAd and show only post onRewardAdLoadError to the main thread, never a loaded ad or
     * a reward as the SDK gives.
     */
    public void loadAd() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onRewardAdLoadError(new com.sigmob.windad.WindAdError(), "no ad");
        });
    }
    public void sendLossNotificationWithInfo(java.util.Map p0) {}
    public void sendWinNotificationWithInfo(java.util.HashMap p0) {}
    public void setBidEcpm(int p0) {}
    public void setWindRewardVideoAdListener(com.sigmob.windad.rewardVideo.WindRewardVideoAdListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
    public void show(java.lang.Object p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onRewardAdLoadError(new com.sigmob.windad.WindAdError(), "no ad");
        });
    }
}
