/*
 * Adapts a Baidu express interstitial ad to the plugin's load-then-show flow. loadAd creates and
 * configures a fresh SDK ad with this adapter as its listener, and the SDK's load callbacks report
 * success or failure to adRequest. The inherited loaded and shown flags are set by the cache
 * callbacks and by show, and they drive getShowState, which show consults before displaying the ad
 * or reporting an error through callback. Exposure, click and close events are forwarded to
 * callback, and reportStatus passes bidding results back to the SDK.
 */
package com.zj.zjsdkplug.internal.ad;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.core.BiddingAd;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.AdSlotInfo;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.stat.ReqStatusHolder;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

/**
 * 插屏广告适配器
 *
 */
public class ExpressInterstitialAdapter extends BaseAdWrapper implements BiddingAd, ExpressInterstitialListener {

    /**
     * Used as the log tag and, with an underscore appended (for example "-308_"), as the prefix
     * passed to the error reporters.
     */
    public static final String AD_CODE = "-308";
    // the show listener (the slot is adSlot)
    public AdCallback callback;

    /**
     * Replaced on every loadAd and read by show, getStatusCode and reportStatus; it stays null
     * until the first construction succeeds.
     */
    public ExpressInterstitialAd interstitialAd;
    /**
     * Held weakly so the adapter does not keep the Activity alive; loadAd and show can use it only
     * while it is still reachable and not finishing.
     */
    public final WeakReference<Activity> activityRef;

    public ExpressInterstitialAdapter(Activity activity,
                                      AdLoadListener listener,
                                      AdCallback callback,
                                      String manuName,
                                      AdSlotInfo adSlot) {
        super(listener, callback, manuName, adSlot);
        this.callback = callback;
        this.activityRef = new WeakReference<>(activity);
    }

    // 1: can be shown, 0: already shown or not ready, -1: not loaded
    public final int getShowState() {
        // A missing ad object, or a load that no cache callback has confirmed yet, counts as not
        // loaded, so show reports the expired error.
        if (interstitialAd == null || !super.loaded) {
            return -1;
        }
        if (super.shown) {
            return 0;
        } else {
            // If isReady throws, the ad is treated as showable instead of blocking display.
            try {
                if (interstitialAd.isReady()) {
                    return 1;
                } else {
                    return 0;
                }
            } catch (Throwable e) {
                return 1;
            }
        }
    }

    @Override
    public void loadAd() {
        // Without adRequest nothing could receive the load result, so no request is started.
        if (adRequest == null) {
            return;
        }

        // Creating the SDK ad needs a live Activity; a collected or finishing one is reported as
        // load error 992012 instead.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadError(adSlot, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }

        // Both flags are cleared before the new request, so getShowState returns -1 until the new
        // ad's cache callback arrives.
        super.loaded = false;
        super.shown = false;

        try {
            // The previous SDK ad is destroyed before it is replaced, so it does not outlive the
            // new request.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }

            interstitialAd = new ExpressInterstitialAd(activityRef.get(), adSlot.codeId);
            // The app sid is applied only when the slot param init_switch equals 1 and the sid is
            // non-empty.
            if (adSlot.params.getInt("init_switch") == 1) {
                String sid = adSlot.params.getString("app_sid");
                if (StringUtils2.isNotEmpty(sid)) {
                    interstitialAd.setAppSid(sid);
                }
            }

            interstitialAd.setDialogFrame(adSlot.params.isDialogFrame());

            // The listener is registered before load so that every load and display callback below
            // reaches this adapter.
            interstitialAd.setLoadListener(this);
            interstitialAd.load();
        } catch (Throwable e) {
            Logger2.error(AD_CODE, "load error", e);
            LoadErrorReporter.report(e, AD_CODE + "_", adRequest, adSlot, 992002);
        }
    }

    @Override
    public int getStatusCode() {
        // The SDK returns the eCPM level as a string, which is parsed to an int; a null ad, or a
        // value that fails to parse, yields -2.
        try {
            if (interstitialAd != null) {
                return Integer.parseInt(interstitialAd.getECPMLevel());
            }
        } catch (Throwable e) {
            Logger2.error(AD_CODE, "cast ECPMLevel error, lv = " + interstitialAd.getECPMLevel(), e);
        }

        return -2;
    }

    @Override
    public void show(Activity activity) {
        // A state of 1 displays the ad, 0 reports the already-shown error 993004, and -1 reports
        // the expired error 993003.
        int state = getShowState();
        if (state == 1) {
            try {
                // A null argument falls back to the Activity captured at construction.
                if (activity == null) {
                    activity = activityRef.get();
                }
                if (activity == null || activity.isFinishing()) {
                    if (callback != null) {
                        callback.onAdError(adSlot, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
                    }
                    return;
                }
                interstitialAd.show(activity);
                // The ad is marked shown only after show returns without throwing, so a failed
                // attempt leaves it showable for a retry.
                super.shown = true;
            } catch (Throwable e) {
                Logger2.error(AD_CODE, "show error", e);
                if (callback != null) {
                    AdErrorReporter.report(e, AD_CODE + "_", callback, adSlot, 993002);
                }
            }
        } else if (state == 0) {
            if (callback == null) {
                return;
            }
            callback.onAdError(adSlot, 993004, "广告已展示过，请重新请求");
        } else {
            if (callback == null) {
                return;
            }
            callback.onAdError(adSlot, 993003, "广告过期，请重新请求");
        }
    }

    @Override
    public String getName() {
        // Identifies the adapter by the slot's code id, or by an empty string when there is no
        // slot.
        return adSlot != null ? adSlot.codeId : "";
    }

    @Override
    public void onADExposed() {
        if (callback != null) {
            callback.onAdExposed(adSlot);
        }
    }

    @Override
    public void onADExposureFailed() {
        if (callback != null) {
            callback.onAdError(adSlot, 993006, "onADExposureFailed");
            // The exposure failure is recorded in ReqStatusHolder only when a callback is present.
            ReqStatusHolder.record(adSlot, 4, 10006, "onADExposureFailed");
        }
    }

    @Override
    public void onADLoaded() {
        // Only report here when the SDK has no onAdCacheSuccess callback
        try {
            // Reflection checks whether the SDK's listener interface declares onAdCacheSuccess. If
            // it does, readiness is reported from that callback and this one does nothing. If it
            // does not, the lookup throws and readiness is reported here, so a load is not
            // reported twice.
            ExpressInterstitialListener.class.getMethod("onAdCacheSuccess");
        } catch (Throwable e) {
            if (adRequest != null) {
                super.loaded = true;
                adRequest.onLoaded(adSlot, this);
            }
        }
    }

    @Override
    public void onAdCacheFailed() {
        if (adRequest != null) {
            adRequest.onLoadError(adSlot, 10006, "onAdCacheFailed");
        }
    }

    @Override
    public void onAdCacheSuccess() {
        if (adRequest != null) {
            // loaded is set before onLoaded, so a listener that calls show immediately sees state
            // 1.
            super.loaded = true;
            adRequest.onLoaded(adSlot, this);
        }
    }

    @Override
    public void onAdClick() {
        if (callback != null) {
            callback.onAdClicked(adSlot);
        }
    }

    @Override
    public void onAdClose() {
        if (callback != null) {
            callback.onAdClosed(adSlot);
        }
    }

    @Override
    public void onAdFailed(int code, String message) {
        // Load failures are forwarded with the SDK's own code and message and are also recorded in
        // ReqStatusHolder.
        if (adRequest != null) {
            adRequest.onLoadError(adSlot, code, message);
            ReqStatusHolder.record(adSlot, 4, code, message);
        }
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onNoAd(int code, String message) {
        if (adRequest != null) {
            adRequest.onLoadError(adSlot, code, message);
            ReqStatusHolder.record(adSlot, 4, code, message);
        }
    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void reportStatus(boolean success, int manuId, int adPrice, int nextPrice, int reason) {
        try {
            if (success) {
                // A win sends the price to the SDK as a string; a loss sends toErrorCode(reason)
                // as a string.
                interstitialAd.biddingSuccess(String.valueOf(adPrice));
            } else {
                interstitialAd.biddingFail(String.valueOf(toErrorCode(reason)));
            }
        } catch (Throwable e) {
            // Any exception from the bidding report is only logged as a warning and does not
            // propagate to the caller.
            Logger2.warn(AD_CODE, "biddingReportError...", e);
        }
    }
}
