/*
 * Maps GDT slot type 2 style 3 onto BannerAdBasic with no overrides, so loading and showing are
 * inherited whole.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * GDT (slot type 2), style 3: the rewarded video adapter.
 */
public class Channel2StyleThreeAd extends BannerAdBasic {

    public Channel2StyleThreeAd(Activity activity, AdLoadListener loadListener, AdEventListener eventListener, String posId, AdSlot2 slot, AdConfig adConfig) {
        // The AdConfig goes on to the base with the other five arguments.
        super(activity, loadListener, eventListener, posId, slot, adConfig);
    }
}
