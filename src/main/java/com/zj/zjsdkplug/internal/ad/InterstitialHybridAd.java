/*
 * Wraps a reward-video ad from the ad SDK as an interstitial-style ad for the plugin's load, show
 * and bidding flow. loadAd checks the activity and the SDK load manager, parses the placement id
 * and starts an asynchronous request. The nested RewardLoadListener stores the first non-null ad,
 * sets loaded and notifies adRequest. show plays the ad only when getAdStatus reports ready, and
 * registers this object so playback callbacks are forwarded to callback5. getStatusCode and
 * reportStatus expose the ad's eCPM and pass bid results back to the SDK.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.List;

public class InterstitialHybridAd extends BaseAdWrapper implements BidStatus, KsRewardVideoAd.RewardAdInteractionListener {
    public static final String TAG = "-305";
    /**
     * Held weakly so the wrapper does not keep the activity alive; loadAd and show both fail with
     * 992012 when it has been cleared or is finishing.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Set only by RewardLoadListener on a successful load; while it is null, getAdStatus returns
     * -1.
     */
    public KsRewardVideoAd rewardVideoAd;
    public final AdConfig config;
    public InterstitialHybridAd(Activity activity, AdLoadListener adRequest, AdEventListener eventListener, String source, AdSlot2 callback, AdConfig config) {
        super(adRequest, eventListener, source, callback);
        this.activityRef = new WeakReference<>(activity);
        this.config = config;
    }

    @Override
    public void show(@Nullable Activity activity) {
        // 1 means ready, 0 means already shown or not usable according to the SDK, and -1 means
        // nothing is loaded; each case maps to its own error code below.
        int status = getAdStatus();
        if (status == 1) {
            try {
                // An explicitly passed activity wins; otherwise the one given at construction is
                // used.
                if (activity == null) {
                    activity = this.activityRef.get();
                }
                if (activity == null || activity.isFinishing()) {
                    if (this.callback5 != null) {
                        this.callback5.onError(callback, 992012, "Activity为空或Finished");
                    }
                    return;
                }
                // The listener must be attached before showing so that play start, click, reward,
                // end and dismiss reach this object and are forwarded to callback5.
                rewardVideoAd.setRewardAdInteractionListener(this);
                rewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(config.soundEnabled)
                        .build());
                // Set only after showRewardVideoAd returns without throwing; from then on
                // getAdStatus returns 0, so a second show call reports 993004.
                this.shown = true;
            } catch (Throwable e) {
                Logger2.error(TAG, "showRewardVideoAd error", e);
                if (this.callback5 != null) {
                    AdErrorReporter.report(e, "", this.callback5, this.callback, 993002);
                }
            }
        } else if (status == 0) {
            if (this.callback5 != null) {
                this.callback5.onError(callback, 993004, "");
            }
        } else {
            if (this.callback5 != null) {
                this.callback5.onError(callback, 993003, "");
            }
        }
    }

    @Override
    public void loadAd() {
        // Without a load listener there is nobody to notify, so the request is dropped silently.
        if (this.adRequest == null) return;
        if (null == this.activityRef.get() || this.activityRef.get().isFinishing()) {
            this.adRequest.onLoadError(callback, 992012, "Activity为空或Finished");
            return;
        }

        // Reset before the request so that an ad from an earlier load cannot be shown until the
        // new result arrives.
        this.loaded = false;
        this.shown = false;
        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        if (null == ksLoadManager) {
            this.adRequest.onLoadError(callback, 992006, "渠道初始化未完成");
            return;
        }

        // Fixed at 1 and passed unchanged to the scene builder.
        int screenOrientation = 1;

        long posId = 0;
        try {
            // The placement id must parse as a decimal long; for example "123" requests position
            // 123, while "abc" ends the load with 992007.
            posId = Long.parseLong(callback.placementId);
        } catch (NumberFormatException e) {
            if (this.adRequest != null) {
                this.adRequest.onLoadError(callback, 992007, "渠道配置错误");
            }
            return;
        }
        try {
            // The result arrives later on RewardLoadListener; exceptions thrown synchronously by
            // the SDK are caught below and reported as 992002.
            ksLoadManager.loadRewardVideoAd(new KsScene.Builder(posId)
                    .screenOrientation(screenOrientation).build(), new RewardLoadListener(InterstitialHybridAd.this));
        } catch (Throwable e) {
            Logger2.error(TAG, "loadRewardVideoAd error", e);
            if (this.adRequest != null) {
                LoadErrorReporter.report(e,TAG + "_", this.adRequest, callback, 992002);
            }
        }

    }

    /**
     * Extra rewards and step rewards are ignored; only onRewardVerify forwards a reward.
     */
    @Override
    public void onExtraRewardVerify(int rewardType) {

    }

    @Override
    public void onAdClicked() {
        if (this.callback5 != null) {
            this.callback5.onAdClick(this.callback);
        }
    }

    @Override
    public void onPageDismiss() {
        if (this.callback5 != null) {
            this.callback5.onClose(this.callback);
        }
    }

    @Override
    public void onRewardStepVerify(int rewardType, int rewardTotal) {

    }

    @Override
    public void onRewardVerify() {
        // The reward is forwarded with no payload, so the SDK's reward details are not passed on.
        if (this.callback5 != null) {
            this.callback5.onReward(this.callback, null);
        }
    }

    @Override
    public void onVideoPlayEnd() {
        if (this.callback5 != null) {
            this.callback5.onVideoEnd(this.callback);
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        if (this.callback5 != null) {
            // The SDK code and extra are folded into the message; for example, code 3 and extra 7
            // give "onVideoPlayError:3|7". The separate report is sent only when callback5 is set.
            this.callback5.onError(this.callback, 993006, "onVideoPlayError:" + code + "|" + extra);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, code, Integer.toString(extra));
        }
    }

    @Override
    public void onVideoPlayStart() {
        if (this.callback5 != null) {
            this.callback5.onShow(this.callback);
        }
    }

    /**
     * Skipping to the end is not forwarded to callback5.
     */
    @Override
    public void onVideoSkipToEnd(long l) {

    }

    @Override
    public int getStatusCode() {
        // Returns the loaded ad's eCPM as the bid value, or -2 when no ad is loaded or the SDK
        // call throws.
        try {
            KsRewardVideoAd ad = this.rewardVideoAd;
            if (ad != null) {
                return ad.getECPM();
            }
        } catch (Throwable th2) {
            Logger2.error(TAG, "", th2);
        }
        return -2;
    }

    @Override
    public void reportStatus(boolean success, int highECPM, int secondECPM, int adnId, int highBidAdnId) {
        try {
            // On a win the SDK receives the winning and second prices; on a loss, an exposure
            // failure is reported with a reason built from the winner's network id and price.
            if (this.rewardVideoAd != null && success) {
                try {
                    this.rewardVideoAd.setBidEcpm(highECPM, secondECPM);
                } catch (Throwable th2) {
                    try {
                        this.rewardVideoAd.getClass().getDeclaredMethod("", int.class).invoke(this.rewardVideoAd, secondECPM);
                    } catch (Throwable th3) {
                    }
                }
            } else if (this.rewardVideoAd != null) {
                Pair<Integer, AdExposureFailedReason> pair = toKuaishouExposureFailure(highBidAdnId, adnId, highECPM);
                rewardVideoAd.reportAdExposureFailed(pair.first, pair.second);
            }
        } catch (Throwable th4) {
            // Any failure here is only logged, so an SDK error cannot interrupt bid settlement.
            Logger2.warn(TAG, "", th4);
        }
    }

    @Override
    public String getName() {
        // Identifies the wrapper by its placement id, or by an empty string when there is no slot.
        return callback != null ? callback.placementId : "";
    }

    /**
     * Also drives show; an exception from isAdEnable is treated as ready rather than blocking the
     * show.
     */
    public final int getAdStatus() {
        if (this.rewardVideoAd == null || !this.loaded) {
            return -1;
        }
        if (this.shown) return 0;
        try {
            boolean enable = this.rewardVideoAd.isAdEnable();
            return enable ? 1 : 0;
        } catch (Throwable th) {
            return 1;
        }
    }

    /**
     * Receives the asynchronous load result for one loadAd call and writes it back into the
     * wrapper's fields.
     */
    public static class RewardLoadListener implements KsLoadManager.RewardVideoAdListener {
        public final InterstitialHybridAd adapter;

        public RewardLoadListener(InterstitialHybridAd adapter) {
            this.adapter = adapter;
        }

        /**
         * SDK load errors are passed on with the SDK's own code and message and are also reported.
         */
        public void onError(int code, String msg) {
            if (this.adapter.adRequest != null) {
                this.adapter.adRequest.onLoadError(this.adapter.callback, code, msg);
                AdReporter.report(this.adapter.callback, AdReporter.EVENT_ERROR, code, msg);
            }
        }

        /**
         * The count and result callbacks are unused; the ad is taken only from
         * onRewardVideoAdLoad.
         */
        public void onRequestResult(int adNumber) {
        }

        public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
            if (this.adapter.adRequest == null) return;
            // Only the first non-null ad is kept; a null list, an empty list or a list holding
            // only nulls each end in 992008.
            if (adList != null && !adList.isEmpty()) {
                for (KsRewardVideoAd ad : adList) {
                    if (ad != null) {
                        this.adapter.rewardVideoAd = ad;
                        // loaded is set before onLoad, so a listener that shows at once sees
                        // status 1 whenever the SDK reports the ad as enabled.
                        this.adapter.loaded = true;
                        this.adapter.adRequest.onLoad(this.adapter.callback, this.adapter);
                        return;
                    }
                }
            }
            this.adapter.adRequest.onLoadError(this.adapter.callback, 992008, "渠道返回为空");
        }

        public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {
        }
    }
}
