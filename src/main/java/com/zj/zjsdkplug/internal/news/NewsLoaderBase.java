/*
 * Holds the state that news loaders share: the host activity, held weakly so the loader does not
 * keep it alive, plus the ad slot, the news listener, the bid listener and the position id. Its
 * requestData forwards to requestData2 from the parent class; NewsLoader overrides requestData and
 * so skips that forwarding.
 */
package com.zj.zjsdkplug.internal.news;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdkplug.internal.bid.AbstractBidListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.ref.WeakReference;

public abstract class NewsLoaderBase extends BaseNewsLoader {
    public final WeakReference<Activity> activityRef;
    public final AdSlot2 adInfo;
    public final ZjNewsListener listener;
    public final AbstractBidListener params;
    public final String posId;

    public void requestData() {
        requestData2();
    }

    public NewsLoaderBase(
            Activity activity,
            AbstractBidListener params,
            String posId,
            AdSlot2 adInfo,
            ZjNewsListener listener
    ) {
        this.activityRef = new WeakReference<>(activity);
        this.params = params;
        this.posId = posId;
        this.adInfo = adInfo;
        this.listener = listener;
    }
}
