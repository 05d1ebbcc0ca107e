/*
 * Forwards one interstitial ad's show, show error, click and close callbacks to the bridge. It
 * reuses the bridge and event channel held by the load listener that created it, so every event
 * for that ad arrives on the same channel as its load result. The event types are 3, 1 with the
 * code and message, 4 and 7.
 */
package com.zj.zjsdkplug.internal.actions;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdkplug.internal.bridge.JsBridge;

public class InterstitialInteractionListener implements ZJInterstitialAdInteractionListener {
    public final InterstitialLoadListener outer;

    public InterstitialInteractionListener(InterstitialLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onInterstitialAdShow() {
        outer.bridge.dispatchEvent(outer.eventType, JsBridge.buildEvent(3));
    }

    @Override
    public void onInterstitialAdShowError(int errCode, @NonNull String errMsg) {
        outer.bridge.dispatchEvent(outer.eventType, JsBridge.buildResult(1, errCode, errMsg));
    }

    @Override
    public void onInterstitialAdClick() {
        outer.bridge.dispatchEvent(outer.eventType, JsBridge.buildEvent(4));
    }

    @Override
    public void onInterstitialAdClose() {
        outer.bridge.dispatchEvent(outer.eventType, JsBridge.buildEvent(7));
    }
}
