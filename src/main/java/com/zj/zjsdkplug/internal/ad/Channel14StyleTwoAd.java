/*
 * Maps Google slot type 14 style 2 onto BannerAdExtended without overriding anything, so its
 * behavior is that base class's.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * Google (slot type 14), style 2: the rewarded ad adapter.
 */
public class Channel14StyleTwoAd extends BannerAdExtended {

    /**
     * Forwards its five arguments as given and takes no AdConfig.
     */
    public Channel14StyleTwoAd(Activity activity, AdLoadListener loadListener, AdEventListener eventListener, String posId, AdSlot2 slot) {
        super(activity, loadListener, eventListener, posId, slot);
    }
}
