// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class KsSplashScreenAd {
    public static class SplashScreenAdInteractionListener {
        public void onAdShowError(int p0, java.lang.String p1) {}
    }
}
