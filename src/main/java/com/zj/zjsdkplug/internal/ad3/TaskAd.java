/*
 * Supplies task-wall fragments. Unlike the other loaders here, the constructor starts the load
 * itself. A successful load turns every slot of the first group into a TaskFragmentProvider, which
 * reports back through adapterListener. That listener copies the winning slot's channel and app id
 * into the shared report and forwards load or error events to the caller's listener. Until the
 * provider exists, each fragment getter returns null, so callers should wait for onZjAdLoaded.
 */
package com.zj.zjsdkplug.internal.ad3;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjTaskAdListener;
import com.zj.zjsdk.api.i.ITask;
import com.zj.zjsdkplug.internal.bid.BidListener;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.task.TaskFragmentProvider;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class TaskAd extends AdLoader implements ITask {
    public final String userId;
    public final ZjTaskAdListener listener;
    public final BidListener adapterListener;
    public TaskFragmentProvider fragmentProvider;

    public TaskAd(Activity activity, String posId, String userId, ZjTaskAdListener listener) {
        super(posId);
        this.activityRef = new WeakReference<>(activity);
        this.adType = 14;
        // An empty userId falls back to the SDK channel, and that value is used both for the
        // report and for the fragment provider.
        if (StringUtils2.isNotEmpty(userId)) {
            this.userId = userId;
        } else {
            this.userId = SdkCore.getInstance().getChannel();
        }
        report = new AdReport(this.posId, this.adType, this.userId);
        this.listener = listener;
        // The bid listener is assigned before load() starts, so onAdLoaded can hand it to the
        // provider.
        adapterListener = new BidListener() {
            @Override
            public void onBidStart(AdSlot2 adSlot) {
            }

            @Override
            public void onBidResult(AdSlot2 adSlot, BidResultHandler handler) {
                // The report takes the channel and app id of whichever slot won the bid, so later
                // reports describe that slot.
                report.channelType = adSlot.channelType;
                report.appId = adSlot.appId;
                if (listener != null) {
                    listener.onZjAdLoaded();
                }
            }

            @Override
            public void onBidFailed(AdSlot2 adSlot, int errorCode, String errorMsg, boolean isAdNoFill) {
                // Only a no-fill failure is recorded with reportError, under the literal type 12;
                // any other failure only reaches the caller's listener.
                if (isAdNoFill) {
                    reportError(TaskAd.this.posId, 12, errorCode, errorMsg);
                }
                if (TaskAd.this.listener != null) {
                    TaskAd.this.listener.onZjAdError(new ZjAdError(errorCode, errorMsg));
                }
            }
        };
        load();
    }

    @Override
    public void onLoadError(int code, String msg) {
        if (this.listener != null) {
            this.listener.onZjAdError(new ZjAdError(code, msg));
        }
    }

    @Override
    public void onAdLoaded(AdResponse adResponse) {
        try {
            LinkedList<AdSlot2> list = adResponse.groups.get(0).slots;
            // All slots of the first group are passed on, not just the first, and the provider
            // does the bidding among them.
            fragmentProvider = new TaskFragmentProvider(this.activityRef.get(), list, this.userId, adapterListener);
            reportSkip(posId, 12);
        } catch (Throwable e) {
            // A malformed response is routed through onBidFailed with a null slot and isAdNoFill
            // false, so it reaches the listener as 991004 without an error report.
            adapterListener.onBidFailed(null, 991004, "广告配置异常", false);
        }
    }

    @Override
    public Object getCPAFragment() {
        // Each getter builds a new fragment from the current Activity on every call, or returns
        // null before a successful load.
        if (fragmentProvider != null) {
            return fragmentProvider.createCpaFragment(activityRef.get());
        }
        return null;
    }

    @Override
    public Object getCPLFragment() {
        if (fragmentProvider != null) {
            return fragmentProvider.createCplFragment(activityRef.get());
        }
        return null;
    }

    @Override
    public Object getHistoryFragment() {
        if (fragmentProvider != null) {
            return fragmentProvider.createHistoryFragment(activityRef.get());
        }
        return null;
    }
}
