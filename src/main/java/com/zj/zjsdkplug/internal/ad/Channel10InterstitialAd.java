/*
 * Maps slot type 10 interstitials onto ZjDspInterstitialAdapter and adds nothing; loading and
 * showing come from that base.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * DSP (slot type 10), interstitial: the zj DSP interstitial adapter.
 */
public class Channel10InterstitialAd extends ZjDspInterstitialAdapter {

    /**
     * Passes all five arguments unchanged to the base and takes no AdConfig.
     */
    public Channel10InterstitialAd(Activity activity, AdLoadListener loadListener, AdEventListener eventListener, String posId, AdSlot2 slot) {
        super(activity, loadListener, eventListener, posId, slot);
    }
}
