// Stand-in for the Octopus ad SDK, which cannot be had here: only the members the app calls.
package com.octopus.group;

/**
 * No ad ever arrives in this stub: loadAd and showAd each post onRewardedVideoAdFailedToLoad(-1)
 * to the main thread, so onRewarded is never called.
 */
public class RewardedVideoAd {
    private com.octopus.group.RewardedVideoAdListener listener0;
    public RewardedVideoAd(android.app.Activity p0, java.lang.String p1, com.octopus.group.RewardedVideoAdListener p2, int p3) { listener0 = p2; }
    public void destroy() {}
    public int getECPM() { return 0; }
    public boolean isLoaded() { return false; }
    public void loadAd() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onRewardedVideoAdFailedToLoad(-1);
        });
    }
    public void sendLossNotice(int p0, java.lang.String p1, java.lang.String p2) {}
    public void sendWinNotice(int p0) {}
    public void showAd(android.app.Activity p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onRewardedVideoAdFailedToLoad(-1);
        });
    }
}
