// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.natives;

public class WMNativeAd {
    public WMNativeAd(android.content.Context p0, com.windmill.sdk.natives.WMNativeAdRequest p1) {}
    public WMNativeAd(android.app.Activity p0, com.windmill.sdk.natives.WMNativeAdRequest p1) {}
    /**
     * Every getter gives null, zero or false and every call does nothing, unlike the SDK's data
     * for a loaded ad.
     */
    public java.util.List<com.windmill.sdk.natives.WMNativeAdData> getNativeADDataList() { return null; }
    public void loadAd(com.windmill.sdk.natives.WMNativeAd.NativeAdLoadListener p0) {
        // Always reports a load error, unlike the SDK, which fetches ads.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p0 != null) p0.onError(new com.windmill.sdk.WindMillError(), "no ad");
        });
    }
    public static interface NativeAdLoadListener {
        default java.lang.Object getAdList() { return null; }
        default void onError(com.windmill.sdk.WindMillError p0, java.lang.String p1) {}
        default void onFeedAdLoad(java.lang.String p0) {}
    }
}
