/*
 * Holds what every splash ad shares on top of the bidding handler: a weak reference to the host
 * activity, so the ad does not keep it alive, and the event listener. The listener is stored under
 * two field names that point to the same object. Subclasses provide show, and may override the
 * reward-listener hook, which does nothing here.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdRewardListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;

import java.lang.ref.WeakReference;

public abstract class BaseSplashAd extends BidResultHandler {


    public WeakReference<Activity> activityRef;
    public AdEventListener adCallback;
    // the event listener under the name the adapters read it by
    public AdEventListener eventListener;


    public boolean isReady = false;

    public BaseSplashAd(Activity activity,
                        AdLoadListener load,
                        AdEventListener eventListener,
                        String posId,
                        AdSlot2 config) {
        super(load, posId, config);
        this.activityRef = new WeakReference<>(activity);
        this.adCallback = eventListener;
        this.eventListener = eventListener;
    }

    public abstract void show(ViewGroup container);


    public void setRewardListener(ZjAdRewardListener listener) {

    }
}
