// Stand-in for the Mintegral ad SDK, which cannot be had here: only the members the app calls.
package com.mbridge.msdk.out;

public interface RewardVideoListener {
    default void onAdClose(com.mbridge.msdk.out.MBridgeIds p0, com.mbridge.msdk.out.RewardInfo p1) {}
    default void onAdShow(com.mbridge.msdk.out.MBridgeIds p0) {}
    default void onEndcardShow(com.mbridge.msdk.out.MBridgeIds p0) {}
    default void onLoadSuccess(com.mbridge.msdk.out.MBridgeIds p0) {}
    default void onShowFail(com.mbridge.msdk.out.MBridgeIds p0, java.lang.String p1) {}
    default void onVideoAdClicked(com.mbridge.msdk.out.MBridgeIds p0) {}
    default void onVideoComplete(com.mbridge.msdk.out.MBridgeIds p0) {}
    default void onVideoLoadFail(com.mbridge.msdk.out.MBridgeIds p0, java.lang.String p1) {}
    default void onVideoLoadSuccess(com.mbridge.msdk.out.MBridgeIds p0) {}
}
