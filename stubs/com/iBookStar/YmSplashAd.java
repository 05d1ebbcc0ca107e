// Stand-in for the iBookStar Ym ad SDK, which cannot be had here: only the members the app calls.
package com.iBookStar;

public class YmSplashAd {
    public static class SplashAdInteractionListener {
        public void onAdClick() {}
        public void onAdClose() {}
        public void onAdShow() {}
    }
}
