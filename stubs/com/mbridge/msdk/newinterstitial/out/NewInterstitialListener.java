// Stand-in for the Mintegral ad SDK, which cannot be had here: only the members the app calls.
package com.mbridge.msdk.newinterstitial.out;

/**
 * Every callback has an empty default here, while the SDK's interface leaves each one for the
 * implementer.
 */
public interface NewInterstitialListener {
    default void onAdClicked(com.mbridge.msdk.out.MBridgeIds p0) {}
    default void onAdClose(com.mbridge.msdk.out.MBridgeIds p0, com.mbridge.msdk.out.RewardInfo p1) {}
    default void onAdCloseWithNIReward(com.mbridge.msdk.out.MBridgeIds p0, com.mbridge.msdk.out.RewardInfo p1) {}
    default void onAdShow(com.mbridge.msdk.out.MBridgeIds p0) {}
    default void onEndcardShow(com.mbridge.msdk.out.MBridgeIds p0) {}
    default void onLoadCampaignSuccess(com.mbridge.msdk.out.MBridgeIds p0) {}
    default void onResourceLoadFail(com.mbridge.msdk.out.MBridgeIds p0, java.lang.String p1) {}
    default void onResourceLoadSuccess(com.mbridge.msdk.out.MBridgeIds p0) {}
    default void onShowFail(com.mbridge.msdk.out.MBridgeIds p0, java.lang.String p1) {}
    default void onVideoComplete(com.mbridge.msdk.out.MBridgeIds p0) {}
}
