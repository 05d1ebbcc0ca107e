package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * DSP (slot type 10) on the alternate DSP SDK, style 1: its full screen adapter.
 */
public class AltChannel10FullScreenAd extends FullScreenAdapter {

    public AltChannel10FullScreenAd(Activity activity, AdLoadListener loadListener, AdEventListener eventListener, String posId, AdSlot2 slot, AdConfig adConfig) {
        super(activity, loadListener, eventListener, posId, slot, adConfig);
    }
}
