// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.rewardvideo;

/**
 * loadAD and both showAD forms only post onError (code -1) on the main looper, whereas the SDK
 * fetches a video, calls onADLoad, and showAD plays it and later calls onReward.
 */
public class RewardVideoAD extends com.qq.e.ads.LiteAbstractAD {
    private com.qq.e.ads.rewardvideo.RewardVideoADListener listener0;
    public RewardVideoAD(android.app.Activity p0, java.lang.String p1, com.qq.e.ads.rewardvideo.RewardVideoADListener p2, java.lang.Object p3) { listener0 = p2; }
    public RewardVideoAD(android.content.Context p0, java.lang.Object p1, com.qq.e.ads.rewardvideo.RewardVideoADListener p2, java.lang.Object p3) { listener0 = p2; }
    public RewardVideoAD(android.app.Activity p0, java.lang.String p1, com.qq.e.ads.rewardvideo.RewardVideoADListener p2, boolean p3) { listener0 = p2; }
    public RewardVideoAD(android.app.Activity p0, java.lang.String p1, com.qq.e.ads.rewardvideo.RewardVideoADListener p2) { listener0 = p2; }
    public int getECPM() { return 0; }
    public int getRewardAdType() { return 0; }
    public boolean hasShown() { return false; }
    public boolean isValid() { return false; }
    public void loadAD() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onError(new com.qq.e.comm.util.AdError(-1, "no ad"));
        });
    }
    public void sendLossNotification(int p0, int p1, java.lang.String p2) {}
    public void sendWinNotification(java.util.HashMap p0) {}
    public void sendWinNotification(int p0) {}
    public void sendWinNotification(java.util.Map p0) {}
    public void setDownloadConfirmListener(java.lang.Object p0) {}
    public void setServerSideVerificationOptions(com.qq.e.ads.rewardvideo.ServerSideVerificationOptions p0) {}
    public void showAD() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onError(new com.qq.e.comm.util.AdError(-1, "no ad"));
        });
    }
    public void showAD(android.app.Activity p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onError(new com.qq.e.comm.util.AdError(-1, "no ad"));
        });
    }
}
