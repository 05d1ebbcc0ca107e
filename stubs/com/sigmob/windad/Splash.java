// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad;

public class Splash {
    public static interface WindSplashADListener {
        default void onSplashAdClick(java.lang.String p0) {}
        default void onSplashAdClose(java.lang.String p0) {}
        default void onSplashAdLoadFail(com.sigmob.windad.WindAdError p0, java.lang.String p1) {}
        default void onSplashAdLoadSuccess(java.lang.String p0) {}
        default void onSplashAdShow(java.lang.String p0) {}
        default void onSplashAdShowError(com.sigmob.windad.WindAdError p0, java.lang.String p1) {}
        default void onSplashAdSkip(java.lang.String p0) {}
    }
    public static class WindSplashAD {
        private com.sigmob.windad.Splash.WindSplashADListener listener0;
        public WindSplashAD(com.sigmob.windad.Splash.WindSplashAdRequest p0, com.sigmob.windad.Splash.WindSplashADListener p1) { listener0 = p1; }
        public java.lang.String getEcpm() { return ""; }
        /**
         * In this stub, loadAd and show only post onSplashAdLoadFail with "no ad" to the main
         * thread, unlike the SDK, which fetches an ad from its network and displays it.
         */
        public void loadAd() {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (listener0 != null) listener0.onSplashAdLoadFail(new com.sigmob.windad.WindAdError(), "no ad");
            });
        }
        public void sendLossNotificationWithInfo(java.util.Map p0) {}
        public void sendWinNotificationWithInfo(java.util.HashMap p0) {}
        public void setBidEcpm(int p0) {}
        public void show(android.view.ViewGroup p0) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (listener0 != null) listener0.onSplashAdLoadFail(new com.sigmob.windad.WindAdError(), "no ad");
            });
        }
    }
    public static class WindSplashAdRequest {
        public WindSplashAdRequest(String placementId, String userId, java.util.Map<String, Object> options) {}

        public void setDisableAutoHideAd(boolean p0) {}
        public void setFetchDelay(int p0) {}
    }
}
