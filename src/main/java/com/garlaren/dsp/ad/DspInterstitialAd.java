/*
 * A loaded interstitial ad with volume, showing on an Activity, eCPM and bidding reports.
 * setInteractionListener is overloaded per adapter type. The nested InteractionListener's click,
 * close, error and show events default to no-ops.
 */
package com.garlaren.dsp.ad;

public class DspInterstitialAd {


    public void setInteractionListener(com.zj.zjsdkplug.internal.ad.InterstitialAdapter2 p0) {}

    public void showInterstitialAd(android.app.Activity p0) {}

    public int getEcpm() { return 0; }

    public void biddingSuccess(int p0) {}

    public void biddingFail(int p0, int p1) {}

    public void setVolumeOn(boolean p0) {}

    public void setInteractionListener(com.zj.zjsdkplug.internal.interstitial.DspInterstitialAdImpl.DspInterstitialShowAd p0) {}


    public interface InteractionListener {
    
        default void onInterstitialAdClick() { }

        default void onInterstitialAdClose() { }

        default void onInterstitialAdError(int errorCode, String message) { }

        default void onInterstitialAdShow() { }
    }

}
