package com.zj.zjsdkplug.internal.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.AdRequestParams;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * Base of the banner adapters: one network slot of a banner placement, shown in the app's
 * container. render shows the loaded banner once; destroy releases it.
 */
public abstract class BannerAdLoader extends BidResultHandler {
    public Activity activity;
    public AdEventListener adEventListener;
    public ViewGroup adContainer;
    public AdRequestParams requestParams;
    public boolean loaded;
    public boolean shown;

    public BannerAdLoader(AdLoadListener adRequest, Activity activity, String posId, AdSlot2 adSlot,
                          AdEventListener adEventListener, ViewGroup adContainer, AdRequestParams requestParams) {
        super(adRequest, posId, adSlot);
        this.activity = activity;
        this.adEventListener = adEventListener;
        this.adContainer = adContainer;
        this.requestParams = requestParams;
    }

    /** shows the loaded banner in the container */
    public abstract void showAd();

    /** drops the network's banner */
    public abstract void release();

    /**
     * This shows the banner only after a load and only once. Nothing here sets loaded or shown, so
     * subclasses must.
     */
    public void render() {
        if (loaded && !shown) {
            showAd();
        }
    }

    /**
     * release runs before the references are cleared, so subclasses can still reach activity and
     * adContainer there. adEventListener and requestParams stay set.
     */
    public void destroy() {
        release();
        activity = null;
        adContainer = null;
    }
}
