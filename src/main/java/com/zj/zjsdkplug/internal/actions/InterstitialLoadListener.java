/*
 * Receives the interstitial load result for one request, carrying the bridge and the event channel
 * chosen by InterstitialAction. A load error becomes a type 1 result with the given code and
 * message.
 */
package com.zj.zjsdkplug.internal.actions;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdkplug.internal.bridge.JsBridge;
import com.zj.zjsdkplug.internal.util.Logger2;

public class InterstitialLoadListener implements ZJInterstitialAdLoadListener {
    public final JsBridge bridge;
    public final int eventType;

    public InterstitialLoadListener(JsBridge bridge, int eventType) {
        this.bridge = bridge;
        this.eventType = eventType;
    }

    @Override
    public void onAdLoaded(@NonNull ZJInterstitialAd ad) {
        // The load event goes out before showing. If attaching the listener or showing throws, the
        // error is only printed and no error event follows.
        bridge.dispatchEvent(eventType, JsBridge.buildEvent(2));
        try {
            ad.setAdInteractionListener(new InterstitialInteractionListener(this));
            ad.show(bridge.activity);
        } catch (Throwable throwable) {
            Logger2.printStackTrace(throwable);
        }
    }

    @Override
    public void onError(int errCode, @NonNull String errMsg) {
        bridge.dispatchEvent(eventType, JsBridge.buildResult(1, errCode, errMsg));
    }
}
