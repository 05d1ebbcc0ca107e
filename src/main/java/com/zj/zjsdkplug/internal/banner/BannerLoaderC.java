package com.zj.zjsdkplug.internal.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.AdRequestParams;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * The banner of platform 3. The plug-in holds no banner adapter for this network, so the slot fails
 * its load at once and the placement goes on with its next slot.
 */
public class BannerLoaderC extends BannerAdLoader {

    public BannerLoaderC(AdLoadListener adRequest, Activity activity, String posId, AdSlot2 adSlot,
              AdEventListener adEventListener, ViewGroup adContainer, AdRequestParams requestParams) {
        super(adRequest, activity, posId, adSlot, adEventListener, adContainer, requestParams);
    }

    @Override
    public void loadAd() {
        // The failure is reported first with code 992013, and then the listener is told with the
        // same code. A null listener gets only the report, and nothing else ever loads.
        AdReporter.report(adSlot, AdReporter.EVENT_ERROR, 992013, "banner not supported");
        if (adRequest != null) {
            adRequest.onLoadFailed(adSlot, 992013, "SDK版本过低，不支持当前样式");
        }
    }

    /**
     * No banner ever loads here, so show and release have nothing to act on and stay empty.
     */
    @Override
    public void showAd() {
    }

    @Override
    public void release() {
    }
}
