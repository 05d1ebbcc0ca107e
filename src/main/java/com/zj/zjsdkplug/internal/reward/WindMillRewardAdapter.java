/*
 * Wraps a WindMill reward video ad behind the AdBase interface. loadAd builds a WMRewardAd for the
 * slot, registers this object as its listener and starts loading. The WindMill callbacks then send
 * load results to adRequest, and send playback, click, close, reward and error events to
 * eventListener, each tagged with callback. show and retryShow depend on getAdState, which returns
 * -1 until loadAd has created rewardAd. The activity is held weakly, and loading fails early when
 * it is gone or finishing.
 */
package com.zj.zjsdkplug.internal.reward;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.mediation.AdInfoUtils;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.model.RewardReportRequest;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Reward video adapter for the WindMill SDK.
 */
public class WindMillRewardAdapter extends AdBase implements WMRewardAdListener {
    /**
     * Used as the log tag and, followed by an underscore, as the prefix of load error reports.
     */
    public static final String AD_TAG = "-223";

    /**
     * Held weakly so the adapter does not keep the activity alive; retryShow shows on it, and it
     * may be null once collected.
     */
    public final WeakReference<Activity> activityRef;
    public WMRewardAd rewardAd;

    public WindMillRewardAdapter(Activity activity, AdLoadListener adLoadListener, AdEventListener eventListener, String posId, AdSlot2 adResponse, RewardReportRequest reportRequest) {
        super(adLoadListener, eventListener, posId, adResponse, reportRequest);
        this.activityRef = new WeakReference<>(activity);
        // This params map is handed to onAdReward, so every reward from this adapter carries type
        // 3.
        this.params.put("type", 3);
    }

    @Override
    public int getAdState() {
        if (rewardAd == null) {
            return -1;
        }
        boolean state;
        try {
            state = rewardAd.isReady();
        } catch (Throwable t) {
            // An exception from isReady counts as ready, so show still attempts to display the ad.
            state = true;
        }
        return state ? 1 : 0;
    }

    @Override
    public void retryShow() {
        show(activityRef.get());
    }

    @Override
    public void show(Activity activity) {
        int t = getAdState();
        if (t == 1) {
            try {
                if (eventListener != null) {
                    // The show-start event fires before rewardAd.show; if show then throws, the
                    // listener also receives the error through AdErrorReporter.
                    eventListener.onAdShowStart(callback);
                }
                rewardAd.show(activity, null);
            } catch (Throwable t2) {
                Logger2.error(AD_TAG, "show error", t2);
                if (eventListener != null) {
                    AdErrorReporter.report(
                            t2, "", eventListener,
                            callback, 993002);
                }
            }
        } else if (t == 0) {
            if (eventListener != null) {
                eventListener.onAdError(callback, 993004, "广告已展示过，请重新请求");
            }
        } else {
            if (eventListener != null) {
                eventListener.onAdError(callback, 993003, "");
            }
        }
    }

    @Override
    public void loadAd() {
        if (adRequest == null) {
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadFailed(callback, 992012, "Activity为空或Finished");
            return;
        }
        // Cleared so that an earlier success is not reused; only onVideoAdLoadSuccess sets it
        // again.
        loaded = false;

        try {
            Map<String, Object> ext = null;
            // The report body is attached only for notify-self requests with version above 1; for
            // example, version 2 gives ext = {extra: body}, while version 1 leaves ext null.
            if (reportRequest.isOnlyNotifySelf && reportRequest.version > 1){
                ext = new HashMap<>();
                ext.put("extra", reportRequest.body);
            }
            WMRewardAdRequest request = new WMRewardAdRequest(callback.slotId, reportRequest.userId, ext);
            try {
                // setEnableKeepOn is looked up by reflection and called with true; if the SDK
                // lacks it, the failure is swallowed and loading continues.
                Class.forName(request.getClass().getName()).getDeclaredMethod("setEnableKeepOn", boolean.class).invoke(request, true);
            } catch (Throwable ignored) {
            }
            rewardAd = new WMRewardAd(activityRef.get(), request);
            // The listener is registered before loadAd so that every load callback reaches this
            // adapter.
            rewardAd.setRewardedAdListener(this);
            rewardAd.loadAd();
        } catch (Throwable t) {
            Logger2.error(AD_TAG, "load error", t);
            LoadErrorReporter.report(
                    t, AD_TAG + "_", adRequest,
                    callback, 992002);
        }
    }

    public void onVideoAdLoadSuccess(String placementId) {
        if (adRequest != null) {
            loaded = true;
            adRequest.onLoadSuccess(callback, this);
        }
    }

    /**
     * Also passes the network placement id, plus the header-bidding flag and network code that
     * AdInfoUtils reads from the AdInfo.
     */
    public void onVideoAdPlayStart(AdInfo info) {
        if (eventListener != null) {
            eventListener.onAdPlayStart(callback,
                    info.getNetworkPlacementId(),
                    AdInfoUtils.getHeaderBidding(info),
                    AdInfoUtils.getNetworkCode(info));
        }
    }

    public void onVideoAdPlayEnd(AdInfo info) {
        if (eventListener != null) {
            eventListener.onAdComplete(callback);
        }
    }

    public void onVideoAdPlayError(WindMillError error, String s) {
        if (eventListener != null) {
            // Playback errors reach the listener as 993006 with the SDK message, and are also
            // reported with the SDK's own error code.
            eventListener.onAdError(callback, 993006, error.getMessage());
        }
        AdReporter.report(callback, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getMessage());
    }

    public void onVideoAdClicked(AdInfo info) {
        if (eventListener != null) {
            eventListener.onAdClick(callback);
        }
    }

    public void onVideoAdClosed(AdInfo info) {
        if (eventListener != null) {
            eventListener.onAdClose(callback);
        }
    }

    public void onVideoRewarded(AdInfo info, WMRewardInfo windMillReward) {
        if (eventListener != null) {
            try {
                // A reward is forwarded only when the SDK marks it as granted; if isReward throws,
                // the error is logged and no reward is sent.
                if (windMillReward.isReward()) {
                    eventListener.onAdReward(callback, params);
                }
            } catch (Throwable t2) {
                Logger2.error(AD_TAG, "isReward error", t2);
            }
        }
    }

    public void onVideoAdLoadError(WindMillError error, String placementId) {
        if (adRequest != null) {
            // Load errors keep the SDK's own code; unlike playback errors, they are reported only
            // while adRequest exists.
            adRequest.onLoadFailed(callback, error.getErrorCode(), error.getMessage());
            AdReporter.report(callback, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getMessage());
        }
    }

}
