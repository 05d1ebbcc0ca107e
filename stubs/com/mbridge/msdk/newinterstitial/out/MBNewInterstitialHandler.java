// Stand-in for the Mintegral ad SDK, which cannot be had here: only the members the app calls.
package com.mbridge.msdk.newinterstitial.out;

/**
 * No ad ever loads here: isReady is always false, and load and show only post onResourceLoadFail
 * with "no ad".
 */
public class MBNewInterstitialHandler {
    public MBNewInterstitialHandler(android.content.Context context, String placementId, String unitId) {}

    private com.mbridge.msdk.newinterstitial.out.NewInterstitialListener listener0;
    public boolean isReady() { return false; }
    public void load() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onResourceLoadFail(new com.mbridge.msdk.out.MBridgeIds(), "no ad");
        });
    }
    public void playVideoMute(int p0) {}
    public void setInterstitialVideoListener(com.mbridge.msdk.newinterstitial.out.NewInterstitialListener p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener0 = p0;
        });
    }
    public void show() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener0 != null) listener0.onResourceLoadFail(new com.mbridge.msdk.out.MBridgeIds(), "no ad");
        });
    }
}
