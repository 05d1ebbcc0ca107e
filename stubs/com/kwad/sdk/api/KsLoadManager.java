// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class KsLoadManager {
    public void loadDrawAd(java.lang.Object p0, com.kwad.sdk.api.KsLoadManager.DrawAdListener p1) {}
    public static class NativeAdListener {
        public void onNativeAdLoad(java.util.List p0) {}
    }
    public static class FullScreenVideoAdListener {
        public void onFullScreenVideoAdLoad(java.util.List p0) {}
        public void onFullScreenVideoResult(java.util.List p0) {}
    }
    public static class RewardVideoAdListener {
        public void onRewardVideoAdLoad(java.util.List p0) {}
        public void onRewardVideoResult(java.util.List p0) {}
    }
    public static class InterstitialAdListener {
        public void onInterstitialAdLoad(java.util.List p0) {}
    }
    public static class FeedAdListener {
        public void onFeedAdLoad(java.util.List p0) {}
    }
    public static class DrawAdListener {
        public void onDrawAdLoad(java.util.List p0) {}
    }
}
