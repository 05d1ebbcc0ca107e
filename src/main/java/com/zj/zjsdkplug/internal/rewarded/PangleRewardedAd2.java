/*
 * Loads a full-screen video ad through TTAdNative for use as a rewarded ad, then hands it to a
 * wrapper that shows it. loadAd checks the activity, builds an AdSlot and registers this object as
 * the load listener. A successful load only arrives through
 * onFullScreenVideoCached(TTFullScreenVideoAd), which applies the reward_filter setting before it
 * stores the ad and calls onLoaded. createRewardedAd then moves the ad into PangleRewardedAdImpl
 * and clears this adapter's references, and the wrapper shows the ad and forwards its interaction
 * callbacks. The load entry points and onError return early once loadCallback is null.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class PangleRewardedAd2 extends BaseRewardedAd
        implements TTAdNative.FullScreenVideoAdListener {

    public static final String TAG = "--206";

    /**
     * Held weakly so the adapter does not keep the Activity alive; PangleRewardedAdImpl sets it to
     * null when it takes over.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Set only after a cached ad passes the type filter; the wrapper's constructor moves it out
     * and nulls it here.
     */
    public TTFullScreenVideoAd ad;

    public PangleRewardedAd2(WeakReference<Activity> ref, AdLoader.LoadListener<ZJRewardedAd> listener,
                      String contextId, AdSlot2 params, AdConfig ext) {
        super(listener, contextId, params, ext);
        this.activityRef = ref;
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) return;
        Activity activity;
        // The assignment inside the condition reads the referent once, so the null check and
        // isFinishing test apply to the same Activity that is used below.
        if (activityRef == null || (activity = activityRef.get()) == null || activity.isFinishing()) {
            loadCallback.onFailed(this, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        if (adNative == null) {
            loadCallback.onFailed(this, 992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
            return;
        }

        try {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(adConfig.codeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(1, 1)
                    .setUserData(adParams.userData)
                    .setOrientation(TTAdConstant.VERTICAL);
            // Any Throwable while building the mediation slot is ignored, so the load still goes
            // ahead with a slot that has no mute or bid-notify settings.
            try {
                MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                        .setMuted(adParams.muted)
                        .setBidNotify(true).build();
                builder.setMediationAdSlot(mediationAdSlot);
            } catch (Throwable t) {
            }
            adNative.loadFullScreenVideoAd(builder.build(), this);
        } catch (Throwable t) {
            Logger2.error(TAG, "loadFullScreenVideoAd error", t);
            loadCallback.onFailed(this, 992002, TAG + "_" + t.getClass().getSimpleName());
        }
    }

    @Override
    public ZJRewardedAd createRewardedAd() {
        return new PangleRewardedAdImpl(this);
    }

    @Override
    public boolean checkAdValidity() {
        // Valid only while the expiry timestamp, compared in milliseconds, is still in the future.
        return ad != null && ad.getExpirationTimestamp() > System.currentTimeMillis();
    }

    @Override
    public void onError(int code, String message) {
        if (loadCallback == null) return;
        loadCallback.onFailed(this, code, message);
        AdReporter.report(adConfig, AdReporter.EVENT_ERROR, code, message);
        // Clearing the callback after reporting makes later error or cache callbacks for this load
        // return early, so only one outcome is delivered.
        loadCallback = null;
    }

    /**
     * Readiness is signalled only by the cached overload that takes the ad, so this callback and
     * the no-argument one leave ad null.
     */
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

    }

    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        if (loadCallback == null) return;
        if (ttFullScreenVideoAd == null) {
            loadCallback.onFailed(this, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            AdReporter.report(adConfig, AdReporter.EVENT_ERROR, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            return;
        }
        try {
            // Worked cases: filter 1 rejects types 1, 2 and 3; 2 rejects 0 and 3; 3 rejects every
            // type but 3; 4 rejects only 3; above 4 rejects all; 0, the default, rejects none. For
            // example filter 2 with type 3 fails with 992009.
            int filter = adConfig.settings.getInt("reward_filter", 0);
            int type = ttFullScreenVideoAd.getFullVideoAdType();
            //按 reward_filter 配置过滤不接受的广告类型
            if (filter > 4
                    || (filter == 4 && type == 3)
                    || (filter == 3 && type != 3)
                    || (filter == 2 && (type == 0
                    || type == 3))
                    || (filter == 1 && (type == 2
                    || type == 1
                    || type == 3))
            ) {
                loadCallback.onFailed(this, 992009, "\u8fd4\u56de\u7c7b\u578b\u4e0d\u5339\u914d");
                AdReporter.report(adConfig, AdReporter.EVENT_ERROR, 992009, "");
                Logger2.info(TAG, "filter = " + filter + " && type = " + type);
                return;
            }
        } catch (Throwable t) {
        }
        ad = ttFullScreenVideoAd;

        loadCallback.onLoaded(this);
    }

    public static class PangleRewardedAdImpl
            extends Bridge implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        public TTFullScreenVideoAd ad;

        /**
         * Takes ownership of the loaded ad, so afterwards the adapter's checkAdValidity returns
         * false and the Activity is no longer referenced.
         */
        public PangleRewardedAdImpl(PangleRewardedAd2 adapter) {
            super(adapter);
            this.ad = adapter.ad;
            adapter.activityRef = null;
            adapter.ad = null;

        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The listener is attached before showing so that show, click, complete and close
                // events reach this wrapper.
                ad.setFullScreenVideoAdInteractionListener(this);
                ad.showFullScreenVideoAd(activity);
            } catch (Throwable t) {
                Logger2.error(TAG, "showFullScreenVideoAd error", t);
                notifyError(993002, TAG + "_" + t.getClass().getSimpleName());
            }
            // Cleared whether or not showing succeeded, so isValid reports false from then on.
            ad = null;
        }

        @Override
        public boolean isValid() {
            return ad != null && ad.getExpirationTimestamp() > System.currentTimeMillis();
        }

        @Override
        public void onAdClose() {
            // The result is sent before cleanup and before the base close handling.
            sendResult();
            try {
                if (ad != null && ad.getMediationManager() != null)
                    ad.getMediationManager().destroy();
            } catch (Throwable t) {
            }
            super.onAdClose();
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
        }

        @Override
        public void onAdVideoBarClick() {
            onAdClick();
        }

        @Override
        public void onVideoComplete() {
            // Only reaching the end of the video calls finishAd; a skip does nothing.
            finishAd();
        }

        @Override
        public void onSkippedVideo() {

        }
    }
}
