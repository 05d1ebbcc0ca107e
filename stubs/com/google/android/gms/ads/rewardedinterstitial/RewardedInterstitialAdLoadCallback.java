// Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: only the members the app calls.
package com.google.android.gms.ads.rewardedinterstitial;

public class RewardedInterstitialAdLoadCallback {
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError p0) {}
    public void onAdLoaded(com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd p0) {}
}
