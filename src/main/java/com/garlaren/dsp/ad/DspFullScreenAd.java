/*
 * A loaded full-screen ad: volume, showing on an Activity or any Context, eCPM and bidding
 * reports. setInteractionListener has one overload per adapter type that drives it, so each
 * adapter hands itself over without a cast or wrapper. The nested InteractionListener names the
 * events with no-op defaults, so implementers override only the ones they use.
 */
package com.garlaren.dsp.ad;

public class DspFullScreenAd {


    public void setVolumeOn(boolean p0) {}

    public void setInteractionListener(com.zj.zjsdkplug.internal.ad.FullScreenAdapter p0) {}

    public void showFullScreenAd(android.app.Activity p0) {}

    public int getEcpm() { return 0; }

    public void biddingSuccess(int p0) {}

    public void biddingFail(int p0, int p1) {}

    public void setInteractionListener(com.zj.zjsdkplug.internal.interstitial.DspFullScreenAdImpl.DspFullScreenShowAd p0) {}

    public void setInteractionListener(com.zj.zjsdkplug.internal.rewarded.DspFullScreenAdapter.DspFullScreenAdImpl p0) {}

    public void setInteractionListener(com.zj.zjsdkplug.internal.splash.DspFullScreenAdapter p0) {}


    public void setInteractionListener(com.zj.zjsdkplug.internal.splash2.DspFullScreenSplashAd.DspFullScreenInteraction p0) {}

    public void showFullScreenAd(android.content.Context p0) {}


    public interface InteractionListener {
    
        default void onFullScreenAdClick() { }

        default void onFullScreenAdClose() { }

        default void onFullScreenAdComplete() { }

        default void onFullScreenAdError(int errorCode, String message) { }

        default void onFullScreenAdShow() { }
    }

}
