// Stand-in for the Mintegral ad SDK, which cannot be had here: only the members the app calls.
package com.mbridge.msdk.out;

/**
 * No ad ever loads here: isReady is always false, and load and both show methods only post
 * onVideoLoadFail with "no ad".
 */
public class MBRewardVideoHandler {
    public MBRewardVideoHandler(android.content.Context context, String placementId, String unitId) {}

    private com.mbridge.msdk.out.RewardVideoListener listener0;
    public boolean isReady() { return false; }
    public void load() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onVideoLoadFail(new com.mbridge.msdk.out.MBridgeIds(), "no ad");
        });
    }
    public void playVideoMute(int p0) {}
    public void setRewardPlus(boolean p0) {}
    public void setRewardVideoListener(com.mbridge.msdk.out.RewardVideoListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
    public void show() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onVideoLoadFail(new com.mbridge.msdk.out.MBridgeIds(), "no ad");
        });
    }
    public void show(java.lang.String p0, java.lang.String p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onVideoLoadFail(new com.mbridge.msdk.out.MBridgeIds(), "no ad");
        });
    }
}
