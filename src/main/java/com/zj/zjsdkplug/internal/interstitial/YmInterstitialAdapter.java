/*
 * Loads a single interstitial from the YmConfig load manager, then hands it to a wrapper that
 * shows it. loadAd requires both a manager and an activity that is still alive and not finishing.
 * The answer comes through onInterstitialAdLoad or onError, each of which informs the callback
 * once and then clears it. createWrapper empties the adapter's ad and activity fields, so
 * isAdReady reports false afterwards. The wrapper becomes the interaction listener only at show
 * time and turns close into a bid-success report followed by the base close handling.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.iBookStar.YmInterstitialAd;
import com.iBookStar.YmLoadManager;
import com.iBookStar.YmScene;
import com.iBookStar.views.YmConfig;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

/**
 * 插屏渠道适配器
 */
public class YmInterstitialAdapter extends BaseInterstitialAdapter implements YmLoadManager.InterstitialAdListener {
    public static final String LOG_TAG = "";
    /**
     * A weak reference, so the activity can be collected while a load is pending; cleared when the
     * wrapper is built.
     */
    public WeakReference<Activity> activityRef;
    public YmInterstitialAd ymAd;

    public YmInterstitialAdapter(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJInterstitialAd> callback,
                          String relPlacementId, AdSlot2 adConfig, AdContext context, boolean biddingMode) {
        super(callback, relPlacementId, adConfig, context, biddingMode);
        this.activityRef = activityRef;
    }

    @Override
    public ZJInterstitialAd createWrapper() {
        return new YmInterstitialAdWrapper(this);
    }

    public static class YmInterstitialAdWrapper extends BaseInterstitialAd implements YmInterstitialAd.InterstitialAdInteractionListener {
        public YmInterstitialAd ymAd;

        public YmInterstitialAdWrapper(YmInterstitialAdapter parent) {
            super(parent);
            // The wrapper takes sole ownership of the ad; a later wrapper from the same parent
            // would find no ad and be invalid.
            this.ymAd = parent.ymAd;
            parent.ymAd = null;
            parent.activityRef = null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The listener is attached before show so that show, click and close events reach
                // this wrapper.
                ymAd.setInterstitialAdInteractionListener(this);
                ymAd.show(activity);
            } catch (Throwable t) {
                Logger2.error("--321", "showInterstitialAd error", t);
                reportFailure(993002, "--321_" + t.getClass().getSimpleName());
            }
            // Reset after every attempt, successful or not, so each wrapper shows at most once and
            // isValid becomes false.
            ymAd = null;
        }

        @Override
        public boolean isValid() {
            return ymAd != null;
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
        }

        @Override
        public void onAdClick() {
            super.onAdClick();
        }

        @Override
        public void onAdClose() {
            // Bid success is reported on close, before the base handling.
            reportBidSuccess();
            super.onAdClose();
        }

        public void onAdError() {
            reportPlayError(12307, "");
            reportFailure(993006, "");
        }
    }

    @Override
    public boolean isAdReady() {
        return ymAd != null;
    }

    @Override
    public void loadAd() {
        // Skips loading when the callback is null, because the result was already delivered.
        if (callback == null) return;
        YmLoadManager manager = YmConfig.getLoadManager();
        if (manager == null) {
            callback.onFailed(this, 992006, "");
            return;
        }
        Activity activity = activityRef != null ? activityRef.get() : null;
        // The load fails with 992012 when the activity is gone or finishing, so the SDK never
        // receives it.
        if (activity == null || activity.isFinishing()) {
            callback.onFailed(this, 992012, "");
            return;
        }
        try {
            YmScene scene = new YmScene.Builder()
                    .setPosId(adConfig.posId).build();
            manager.loadInterstitialAd(activity, scene, this);
        } catch (Throwable t) {
            Logger2.error("--321", "loadInterstitialAd error", t);
            // Any throwable from building or loading fails with 992002 plus the class name, for
            // example "--321_NullPointerException".
            callback.onFailed(this, 992002, "--321_" + t.getClass().getSimpleName());
        }
    }

    public void onError(int code, String message) {
        if (callback != null) {
            callback.onFailed(this, code, message);
            AdReporter.reportError(adConfig, AdReporter.EVENT_ERROR, code, message);
        }
        callback = null;
    }

    public void onInterstitialAdLoad(YmInterstitialAd ymInterstitialAd) {
        // A null ad fails with 992008, and the callback is cleared after either outcome so that
        // later replies are ignored.
        if (callback != null) {
            if (ymInterstitialAd != null) {
                ymAd = ymInterstitialAd;
                callback.onLoaded(this);
            } else {
                callback.onFailed(this, 992008, "渠道返回为空");
            }
            callback = null;
        }
    }
}
