/*
 * A reward video ad that keeps the listener and volume flag set on it in public fields and
 * inherits the bidding reports from IBid. Each setter replaces the earlier value, and passing null
 * clears the listener.
 */
package com.garlaren.dsp.ad;

import com.garlaren.dsp.api.IBid;

public class DspRewardVideoAd extends IBid {

    public InteractionListener listener;
    public boolean volumeOn;

    public int getEcpm() { return 0; }

    public void setVolumeOn(boolean p0) {
        volumeOn = p0;
    }

    public void setInteractionListener(InteractionListener p0) {
        listener = p0;
    }

    public void showRewardVideo(android.content.Context p0) {}

    public boolean isValid() { return false; }


    public interface InteractionListener {
    
        default void onRewardVideoComplete() { }

        default void onRewardVideoVerify() { }

        default void onRewardVideoError(int code, String msg) { }

        default void onRewardVideoShow() { }

        default void onRewardVideoClick() { }

        default void onRewardVideoClose() { }
    }

}
