/*
 * Loads a Pangle app-open ad and shows it as a splash ad. loadAd checks the Activity and calls
 * PAGAppOpenAd.loadAd on the caller's thread with this object as the load listener. onError and
 * handleLoaded each report to loadListener and then null it, so only the first result is
 * delivered. createAd moves the loaded ad and the Activity reference into a PangleDisplay. The
 * display registers itself as the interaction listener just before showing and turns show, click
 * and dismiss events into splash callbacks.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class PangleAppOpenAd extends BaseSplashAd implements PAGAppOpenAdLoadListener {

    public static final String pangleTag = "--125";


    /**
     * Kept after a successful load because the display needs the Activity to show; cleared on load
     * errors and when createAd moves it.
     */
    public WeakReference<Activity> activityRef;
    public PAGAppOpenAd appOpenAd;


    public PangleAppOpenAd(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJSplashAd> loadListener, String appId, AdSlot2 adSlot) {
        super(loadListener, appId, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public ZJSplashAd createAd() {
        return new PangleDisplay(this);
    }


    public static class PangleDisplay extends BaseSplashAd.SplashAdCallback implements PAGAppOpenAdInteractionListener {

        public WeakReference<Activity> activityRef;
        public PAGAppOpenAd appOpenAd;

        /**
         * Both references move to the display and are nulled on the ad, so isValid turns false
         * after createAd.
         */
        public PangleDisplay(PangleAppOpenAd ad) {
            super(ad);
            this.activityRef = ad.activityRef;
            this.appOpenAd = ad.appOpenAd;
            ad.appOpenAd = null;
            ad.activityRef = null;
        }

        @Override
        public void showAd(ViewGroup adContainer) {
            // 获取 Activity
            Activity activity = activityRef != null ? activityRef.get() : null;
            // The Activity is checked again at show time, since it may have been collected or
            // finished after loading.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                onAdShowError(992012, "Activity为空或Finished");
                clear();
                return;
            }

            try {
                // The listener is set on each attempt just before show, so this display receives
                // the interaction events.
                appOpenAd.setAdInteractionListener(this);
                appOpenAd.show(activity);
            } catch (Throwable e) {
                Logger2.error(pangleTag, "show error", e);
                onAdShowError(993002, pangleTag + "_" + e.getClass().getSimpleName());
                clear();
            }
        }

        public final void clear() {
            activityRef = null;
            appOpenAd = null;
        }

        @Override
        public void onAdShowed() {
            onAdShow();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onAdDismissed() {
            // Close is reported before the references are released.
            onAdClose();
            clear();
        }
    }


    @Override
    public boolean isValid() {
        // True only after a non-null ad arrived in handleLoaded and before createAd took it.
        return appOpenAd != null;
    }

    @Override
    public void loadAd() {

        // There is no posting to the main looper here: the request starts on the calling thread.
        if (loadListener == null) {
            return;
        }

        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            loadListener.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }

        try {
            PAGAppOpenRequest request = new PAGAppOpenRequest();
            request.setTimeout(3500); // 设置超时时间
            PAGAppOpenAd.loadAd(adSlot.placementId, request, this);
        } catch (Throwable e) {
            Logger2.error(pangleTag, "loadAd error", e);
            loadListener.onFailed(this, 992002, pangleTag + "_" + e.getClass().getSimpleName());
            activityRef = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        // Reports only while loadListener is still set; clearing both fields afterwards turns any
        // repeated callback into a no-op and releases the Activity.
        if (loadListener != null) {
            loadListener.onFailed(this, code, message);
            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, code, message);
        }
        loadListener = null;
        activityRef = null;
    }

    @Override
    public void onAdLoaded(PAGAppOpenAd ad) {
        handleLoaded(ad);
    }


    /**
     * 加载结束，处理回调
     */
    public void handleLoaded(PAGAppOpenAd appOpenAd) {

        AdLoader.LoadListener<ZJSplashAd> loadListener = this.loadListener;
        if (loadListener != null) {
            // A null ad counts as a failure with 992008; either way loadListener is cleared below,
            // so the load settles only once.
            if (appOpenAd != null) {
                this.appOpenAd = appOpenAd;
                // 回调
                loadListener.onLoaded(this);
            } else {
                loadListener.onFailed(this, 992008, "渠道返回为空");
            }
        }
        this.loadListener = null;
    }
}
