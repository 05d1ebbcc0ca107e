/*
 * A splash ad shown into a ViewGroup container from an Activity or any Context, with eCPM and
 * bidding reports. Two setInteractionListener overloads accept the two splash adapter types. The
 * nested listener's events, including skip and show error, default to no-ops.
 */
package com.garlaren.dsp.ad;

public class DspSplashAd {


    public void setInteractionListener(com.zj.zjsdkplug.internal.splash.DspSplashAdapter p0) {}

    public void show(android.app.Activity p0, android.view.ViewGroup p1) {}

    public int getEcpm() { return 0; }

    public void biddingSuccess(int p0) {}

    public void biddingFail(int p0, int p1) {}

    public void setInteractionListener(com.zj.zjsdkplug.internal.splash2.DspSplashAdapter.DspSplashShowTask p0) {}

    public void show(android.content.Context p0, android.view.ViewGroup p1) {}


    public interface InteractionListener {
    
        default void onSplashAdClick() { }

        default void onSplashAdDismiss() { }

        default void onSplashAdShow() { }

        default void onSplashAdSkip() { }

        default void onSplashAdShowError(int errorCode, String errorMessage) { }
    }

}
