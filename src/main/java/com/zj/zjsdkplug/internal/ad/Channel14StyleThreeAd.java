/*
 * Maps Google slot type 14 style 3 onto BannerAdPremium unchanged; every behavior, loading
 * included, is inherited from that base.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * Google (slot type 14), style 3: the rewarded interstitial adapter.
 */
public class Channel14StyleThreeAd extends BannerAdPremium {

    /**
     * Takes no AdConfig; the five arguments go to the base unchanged.
     */
    public Channel14StyleThreeAd(Activity activity, AdLoadListener loadListener, AdEventListener eventListener, String posId, AdSlot2 slot) {
        super(activity, loadListener, eventListener, posId, slot);
    }
}
