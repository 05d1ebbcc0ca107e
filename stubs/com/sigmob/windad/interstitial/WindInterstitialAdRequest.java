// Stand-in for the Sigmob ad SDK, which cannot be had here: only the members the app calls.
package com.sigmob.windad.interstitial;

public class WindInterstitialAdRequest {
    public WindInterstitialAdRequest(java.lang.String p0, java.lang.String p1, java.lang.Object p2) {}
    public void setEnableKeepOn(boolean p0) {}
}
