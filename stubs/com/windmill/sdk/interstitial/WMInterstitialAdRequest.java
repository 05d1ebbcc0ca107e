// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk.interstitial;

public class WMInterstitialAdRequest {
    public WMInterstitialAdRequest(java.lang.String p0, java.lang.String p1, java.lang.Object p2) {}
}
