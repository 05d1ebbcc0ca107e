/*
 * Loads a Pangle full-screen video ad through TTAdNative and presents it as an interstitial.
 * loadAd runs synchronously and reports early failures to the callback itself. The SDK then
 * answers through this adapter's listener methods: an error fails the load once, and a cached ad
 * is checked against the reward_filter setting before it is stored and reported as loaded.
 * createAd moves the stored ad into a PangleVideoAdWrapper, which shows it once and receives the
 * interaction events.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;

import java.lang.ref.WeakReference;

public class PangleFullScreenVideoAd extends BaseInterstitialAdapter implements TTAdNative.FullScreenVideoAdListener {
    public static final String TAG = "--306";
    
    public WeakReference<Activity> activityRef;
    public TTFullScreenVideoAd ad;

    public PangleFullScreenVideoAd(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJInterstitialAd> listener, String placementId, AdSlot2 adConfig, AdContext loadParam, boolean isBid) {
        super(listener, placementId, adConfig, loadParam, isBid);
        this.activityRef = activityRef;
    }

    @Override
    public boolean isAdReady() {
        // Ready only while the ad's expiration timestamp is later than the current time; with no
        // ad stored it is not ready.
        return null != ad && ad.getExpirationTimestamp() > System.currentTimeMillis();
    }

    @Override
    public void loadAd() {
        // With no callback nothing can be reported, so the load is skipped.
        if (super.callback == null) return;
        Activity activity;
        if (activityRef == null || null == (activity = activityRef.get()) || activity.isFinishing()) {
            super.callback.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // A missing native instance gets its own failure code, separate from the dead-activity
        // case.
        if (adNative == null) {
            super.callback.onFailed(this, 992006, "渠道初始化未完成");
            return;
        }
        try {
            // Express size 1 by 1 and vertical orientation are fixed for every request.
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(super.adConfig.codeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(1, 1)
                    .setOrientation(TTAdConstant.VERTICAL);
            // The mediation slot carries the muted flag from the load context and asks for bid
            // notification; if building it throws, the request goes out without it.
            try {
                builder.setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(super.loadParams.muted)
                        .setBidNotify(true)
                        .build());
            } catch (Throwable ignore) {}
            adNative.loadFullScreenVideoAd(builder.build(), this);
        } catch (Throwable e) {
            Logger2.error(TAG, "loadFullScreenVideoAd error", e);
            super.callback.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String message) {
        // Reports the failure once; clearing the callback afterwards drops any later SDK result.
        if (super.callback == null) return;
        super.callback.onFailed(this, code, message);
        AdReporter.report(super.adConfig, AdReporter.EVENT_ERROR, code, message);
        super.callback = null;
    }

    /**
     * The ad is taken only once it is cached, in the overload below; this callback and the
     * no-argument cached callback are ignored.
     */
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {}

    @Override
    public void onFullScreenVideoCached(){}

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        if (super.callback == null) return;
        if (ttFullScreenVideoAd == null) {
            super.callback.onFailed(this, 992008, "渠道返回为空");
            AdReporter.report(super.adConfig, AdReporter.EVENT_ERROR, 992008, "渠道返回为空");
            return;
        }
        try {
            // reward_filter defaults to 0. Traced through the condition: 0 accepts every type; 1
            // rejects types 1, 2 and 3; 2 rejects types 0 and 3; 3 accepts only type 3; 4 rejects
            // only type 3; any value above 4 rejects every type; negative values accept all. For
            // example, filter 2 with type 3 fails with 992009.
            int filter = super.adConfig.settings.getInt("reward_filter", 0);
            int type = ttFullScreenVideoAd.getFullVideoAdType();
            // Reject ad types that the configured filter level excludes
            if ((filter > 4)||(filter == 4 && type == 3)||(filter == 3 && type != 3)||(filter == 2 && (type == 0||type == 3))||(filter == 1 && (type == 2||type == 1||type == 3))) {
                super.callback.onFailed(this, 992009, "返回类型不匹配");
                AdReporter.report(super.adConfig, AdReporter.EVENT_ERROR, 992009, "");
                Logger2.info(TAG, "filter = " + filter + " && type = " + type);
                return;
            }
        } catch (Throwable ignore) { }
        ad = ttFullScreenVideoAd;
        super.callback.onLoaded(this);
    }

    @Override
    public ZJInterstitialAd createAd() {
        return new PangleVideoAdWrapper(this);
    }

    /**
     * Holds the ad moved from the adapter and registers itself as the interaction listener when
     * the ad is shown.
     */
    public static class PangleVideoAdWrapper extends BaseInterstitialAd implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        public TTFullScreenVideoAd ad;

        public PangleVideoAdWrapper(PangleFullScreenVideoAd owner) {
            super(owner);
            ad = owner.ad;
            // The adapter releases both its activity reference and the ad, so isAdReady on the
            // adapter is false from here on.
            owner.activityRef = null;
            owner.ad = null;
        }

        @Override
        public boolean isValid() {
            return null != ad;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                ad.setFullScreenVideoAdInteractionListener(this);
                ad.showFullScreenVideoAd(activity);
            } catch (Throwable e) {
                Logger2.error(TAG, "showFullScreenVideoAd error", e);
                reportFailure(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            // The reference is dropped after any show attempt, successful or not, so isValid
            // returns false afterwards and each wrapper shows its ad at most once.
            ad = null;
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
        }

        @Override
        public void onAdVideoBarClick() {
            // A click on the video bar counts as an ad click.
            onAdClick();
        }

        @Override
        public void onAdClose() {
            // Bid success is reported on close, before the base close handling; exceptions from
            // destroying the mediation manager are ignored.
            reportBidSuccess();
            try {
                if (ad != null && ad.getMediationManager() != null) {
                    ad.getMediationManager().destroy();
                }
            }catch (Throwable ignore){}
            super.onAdClose();
        }

        /**
         * Video completion and skipping raise no separate event here.
         */
        @Override
        public void onVideoComplete() {}

        @Override
        public void onSkippedVideo() {}
    }
}
