/*
 * Supplies an AdLoader base whose constructors set the ad type and build the AdReport, using the
 * SdkCore channel when none is given; both load callbacks are empty.
 */
package com.zj.zjsdkplug.internal.ad3;

import android.os.Handler;

import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.report.AdReport;

public class BaseAdView extends AdLoader {
    public AdEventListener lifecycleCallback;
    public Handler handler;

    public BaseAdView(String posId, int adType) {
        // Reads the channel from the SdkCore singleton once, when the object is built.
        this(posId, adType, SdkCore.getInstance().getChannel());
    }

    public BaseAdView(String posId, int adType, String channel) {
        super(posId);
        this.adType = adType;
        report = new AdReport(this.posId, adType, channel);
    }

    @Override
    public void onAdLoaded(AdResponse resp) {

    }

    @Override
    public void onLoadError(int code, String msg) {
    }
}
