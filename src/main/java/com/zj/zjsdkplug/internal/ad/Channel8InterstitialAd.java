/*
 * Maps Ym slot type 8 interstitials onto FallbackInterstitialAdWrapper with no overrides, so all
 * behavior comes from that base class.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * Ym (slot type 8), the interstitial adapter of the hzcj SDK.
 */
public class Channel8InterstitialAd extends FallbackInterstitialAdWrapper {

    /**
     * Takes no AdConfig; the five arguments pass through unchanged.
     */
    public Channel8InterstitialAd(Activity activity, AdLoadListener loadListener, AdEventListener eventListener, String posId, AdSlot2 slot) {
        super(activity, loadListener, eventListener, posId, slot);
    }
}
