/*
 * Loads and shows a full-screen video ad through TTAdSdk, acting as both the load listener and the
 * interaction listener for the returned ad. loadAd builds an AdSlot from callback.codeId and the
 * muted flag. The result arrives in onFullScreenVideoCached, which stores ttAd, sets loaded and
 * hands this loader to adRequest. show checks getState and, when the ad is ready, attaches itself
 * to the ad and displays it; show, click, completion and close events then go to callback5. ttAd
 * and the inherited loaded and shown flags are the state that getState reads, so a cached load
 * must arrive before show can display anything.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class FullScreenVideoLoader extends BaseAdWrapper implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    /**
     * Used as the log tag and, with "_" appended, as the prefix handed to the error reporters.
     */
    public static final String CHANNEL_CODE = "-306";
    public TTFullScreenVideoAd ttAd;
    /**
     * Held weakly so the loader does not keep the Activity alive; show falls back to it when given
     * null, and onAdClose clears it.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Copied once from adConfig at construction, so later changes to adConfig do not reach loads
     * made by this instance.
     */
    public final boolean muted;


    public FullScreenVideoLoader(Activity activity, AdLoadListener listener, AdEventListener eventListener, String slotId, AdSlot2 adSlot2, AdConfig adConfig) {
        super(listener, eventListener, slotId, adSlot2);
        activityRef = new WeakReference<>(activity);
        this.muted = adConfig.muted;
    }


    @Override
    public void show(Activity activity) {
        // Each state has its own outcome: 1 displays the ad, 0 reports 993004, and any other value
        // (the -1 not-loaded case) reports 993003.
        final int state = getState();

        if (state == 1) {
            try {
                // An explicit activity takes priority; the constructor's Activity is only used
                // when the caller passes null.
                if (activity == null) {
                    activity = activityRef.get();
                }
                // A null or finishing Activity is rejected with 992012 before ttAd is touched, and
                // shown stays false so a later show call can still display the ad.
                if (activity == null || activity.isFinishing()) {
                    if (callback5 != null) {
                        callback5.onAdShowError(callback, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
                    }
                    return;
                }
                // The listener is attached before showing so that show, click and close events
                // from this display come back to this object.
                ttAd.setFullScreenVideoAdInteractionListener(this);
                ttAd.showFullScreenVideoAd(activity);
                shown = true; //上面代码没有异常，表示已经展示了
            } catch (Throwable e) {
                Logger2.error(CHANNEL_CODE, "showFullScreenVideoAd error", e);
                if (callback5 != null) {
                    AdErrorReporter.report(e, CHANNEL_CODE + "_", callback5, callback, 993002);
                }
            }
        } else if (state == 0) {
            if (callback5 == null) return;
            callback5.onAdShowError(callback, 993004, "\u5e7f\u544a\u5df2\u5c55\u793a\u8fc7\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42");
        } else {
            if (callback5 == null) return;
            callback5.onAdShowError(callback, 993003, "\u5e7f\u544a\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42");
        }
    }

    @Override
    public void onAdClose() {
        // onAdClosing (with a null second argument) is always sent before onAdClosed.
        if (callback5 != null) {
            callback5.onAdClosing(callback, null);
            callback5.onAdClosed(callback);
        }
        // The mediation manager is released after close, and failures are swallowed so that
        // activityRef is still cleared.
        try {
            if (ttAd != null && ttAd.getMediationManager() != null) ttAd.getMediationManager().destroy();
        } catch (Throwable ignore) {
        }
        // Once cleared, a later loadAd on this instance fails the Activity check with 992012.
        if (activityRef != null) activityRef.clear();
    }

    @Override
    public void onAdShow() {
        if (callback5 != null)
            callback5.onAdShow(callback);
    }

    @Override
    public void onAdVideoBarClick() {
        if (callback5 != null)
            callback5.onAdClick(callback);
    }

    @Override
    public void onError(int code, String message) {
        // Load failures go to both adRequest and AdReporter; with no adRequest, nothing is
        // reported.
        if (adRequest == null) return;
        adRequest.onAdLoadError(callback, code, message);
        AdReporter.report(callback, AdReporter.EVENT_ERROR, code, message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    /**
     * Load success is signalled only here, once the video is cached, not in
     * onFullScreenVideoAdLoad. A null ad is reported as 992008 to both adRequest and AdReporter.
     */
    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        if (adRequest == null) return;
        if (ad != null) {
            ttAd = ad;
            loaded = true;
            adRequest.onAdLoaded(callback, this);
        } else {
            adRequest.onAdLoadError(this.callback, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            AdReporter.report(callback, AdReporter.EVENT_ERROR, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        }
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onVideoComplete() {
        if (callback5 != null)
            callback5.onAdVideoComplete(callback);
    }

    @Override
    public void loadAd() {
        if (adRequest == null) return;
        // This check runs before the flags are reset, so a rejected load leaves any earlier state
        // untouched.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onAdLoadError(callback, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        // Resetting loaded makes getState return -1 until a new cached ad arrives, even though
        // ttAd still holds the previous ad.
        shown = false;
        loaded = false;
        try {
            // A null TTAdNative is reported as 992006, and no request is made.
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activityRef.get());

            if (mTTAdNative == null) {
                if (adRequest != null)
                    adRequest.onAdLoadError(this.callback, 992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
                return;
            }

            AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                    .setCodeId(this.callback.codeId)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setExpressViewAcceptedSize(1, 1);

            // The mediation slot is built in its own try block, so if it throws, the load still
            // goes ahead without the mute and bid settings.
            try {
                MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                        .setMuted(muted)
                        .setBidNotify(true)
                        .build();
                adSlotBuilder.setMediationAdSlot(mediationAdSlot);
            } catch (Throwable ignore) {
            }
            // Passing this as the listener routes the result to onError or
            // onFullScreenVideoCached.
            mTTAdNative.loadFullScreenVideoAd(adSlotBuilder.build(), this);

        } catch (Throwable e) {
            // Any throwable while setting up the request is logged and reported through
            // LoadErrorReporter with code 992002.
            Logger2.error(CHANNEL_CODE, "loadFullScreenVideoAd error", e);
            if (adRequest != null)
                LoadErrorReporter.report(e, CHANNEL_CODE + "_", adRequest, this.callback, 992002);
        }

    }

    // 1: ready to show, 0: already shown, -1: not loaded
    public final int getState() {
        // Example: after a cached load, ttAd is set, loaded is true and shown is false, giving 1;
        // after a successful show it gives 0; after loadAd resets loaded it gives -1.
        if (ttAd == null || !loaded) {
            return -1;
        }
        if (shown) {
            return 0;
        }
        return 1;
    }


}
