/*
 * Binds the alternate DSP SDK's slot type 10 interstitial to InterstitialAdapter2 and adds no
 * behavior; loading and showing come wholly from that base.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * DSP (slot type 10) on the alternate DSP SDK, interstitial: its interstitial adapter.
 */
public class AltChannel10InterstitialAd extends InterstitialAdapter2 {

    /**
     * Takes no AdConfig, unlike the alternate full screen adapter.
     */
    public AltChannel10InterstitialAd(Activity activity, AdLoadListener loadListener, AdEventListener eventListener, String posId, AdSlot2 slot) {
        super(activity, loadListener, eventListener, posId, slot);
    }
}
