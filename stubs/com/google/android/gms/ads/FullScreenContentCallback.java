// Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: only the members the app calls.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdClicked() {}
    public void onAdDismissedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError p0) {}
    public void onAdImpression() {}
    public void onAdShowedFullScreenContent() {}
}
