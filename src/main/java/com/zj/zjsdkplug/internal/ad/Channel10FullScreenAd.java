package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * DSP (slot type 10), full screen video. The plug-in holds no adapter for this style, so the slot
 * fails its load at once and the placement goes on with its next slot.
 */
public class Channel10FullScreenAd extends BaseAdWrapper {

    /**
     * Neither the activity nor adConfig is kept, so no placement setting changes the outcome.
     */
    public Channel10FullScreenAd(Activity activity, AdLoadListener loadListener, AdEventListener eventListener, String posId, AdSlot2 slot, AdConfig adConfig) {
        super(loadListener, eventListener, posId, slot);
    }

    /**
     * This load always fails. The error report comes before the callback, so it is sent even when
     * adRequest is null.
     */
    @Override
    public void loadAd() {
        AdReporter.report(adSlot, AdReporter.EVENT_ERROR, 992013, "style not supported");
        if (adRequest != null) {
            adRequest.onLoadFailed(adSlot, 992013, "SDK版本过低，不支持当前样式");
        }
    }

    /**
     * Nothing is shown here, since loadAd never succeeds.
     */
    @Override
    public void show(@Nullable Activity activity) {
    }
}
