/*
 * Loads a splash ad through the com.hzcj Ym SDK for an activity that is held only weakly. loadAd
 * checks the activity and the SDK load manager, then requests an ad for the slot's posId.
 * onSplashAdLoad or onError delivers one result and clears the listener, so only the first
 * callback reaches it. getAd moves the ad into an HzcjSplashInteraction, which puts it in a
 * container, forwards its events and destroys it on close, error or a failed show.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.app.Activity;
import android.view.ViewGroup;

import com.hzcj.YmLoadManager;
import com.hzcj.YmScene;
import com.hzcj.YmSplashAd;
import com.hzcj.views.YmConfig;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.utils.LogUtils2;

import java.lang.ref.WeakReference;

public class HzcjSplashAdLoader extends BaseSplashAd implements YmLoadManager.SplashAdListener {

    public static final String TAG = "--124";

    public YmSplashAd splashAd;
    /**
     * Held weakly so a pending load does not keep a closed activity in memory.
     */
    public WeakReference<Activity> activityRef;

    public HzcjSplashAdLoader(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJSplashAd> loadListener, String pid, AdSlot2 adSlot) {
        super(loadListener, pid, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public ZJSplashAd getAd() {
        return new HzcjSplashInteraction(this);
    }

    @Override
    public boolean isValid() {
        // Needs a loaded ad that the SDK also reports as still enabled.
        return null != splashAd && splashAd.isAdEnable();
    }

    @Override
    public void loadAd() {
        if (null == loadListener) return;
        Activity activity = null != activityRef ? activityRef.get() : null;
        // A collected, destroyed or finishing activity fails the load with 992012 before the SDK
        // is touched.
        if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
            loadListener.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            // A null load manager means the SDK has not been set up; this fails with 992006.
            if (null == YmConfig.getLoadManager()) {
                loadListener.onFailed(this, 992006, "渠道初始化未完成");
                return;
            }
            YmScene scene = new YmScene.Builder().setPosId(adSlot.posId).build();
            YmConfig.getLoadManager().loadSplashAd(activity, scene, this);
        } catch (Throwable th) {
            LogUtils2.error(TAG, "loadSplashScreenAd error", th);
            loadListener.onFailed(this, 992002, TAG + "_" + th.getClass().getSimpleName());
        }
    }

    @Override
    public void onSplashAdLoad(YmSplashAd ad) {
        if (null != loadListener) {
            if (null != ad) {
                splashAd = ad;
                loadListener.onLoaded(this);
            } else {
                loadListener.onFailed(this, 992008, "渠道返回为空");
            }
        }
        // Cleared whether the ad was null or not, so a later onError cannot report a second
        // result.
        loadListener = null;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (null != loadListener) {
            loadListener.onFailed(this, errCode, errMsg);
            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, errCode, errMsg);
        }
        loadListener = null;
    }

    public static class HzcjSplashInteraction extends SplashAdCallback implements YmSplashAd.SplashAdInteractionListener {

        public YmSplashAd splashAd;

        /**
         * Takes the ad and drops the activity reference, leaving the loader invalid after getAd.
         */
        public HzcjSplashInteraction(HzcjSplashAdLoader ourSplash) {
            super(ourSplash);
            splashAd = ourSplash.splashAd;
            ourSplash.splashAd = null;
            ourSplash.activityRef = null;
        }

        @Override
        public void show(ViewGroup container) {
            // With no container, the ad is reported as a show error and destroyed.
            if (null == container) {
                onAdShowError(992011, "容器不能为空");
                release();
                return;
            }
            try {
                splashAd.setSplashAdInteractionListener(this);
                try {
                    // If this throws, including when the method is absent at runtime, a
                    // show(ViewGroup) declared on the ad's own class is called by reflection; if
                    // that fails, the outer catch handles it.
                    splashAd.showSplashAd(container);
                } catch (Throwable e) {
                    // older SDK versions only offer show(ViewGroup)
                    splashAd.getClass().getDeclaredMethod("show", ViewGroup.class).invoke(splashAd, container);
                }
            } catch (Throwable th) {
                LogUtils2.error(TAG, "showSplashAd error", th);
                onAdShowError(993002, TAG + "_" + th.getClass().getSimpleName());
                release();
            }
        }

        /**
         * Can be called more than once: destroy errors are ignored and the field is nulled, so
         * later calls do nothing.
         */
        public final void release() {
            if (null != splashAd) {
                try {
                    splashAd.destroy();
                } catch (Throwable th) {
                }
                splashAd = null;
            }
        }

        @Override
        public void onAdSkip() {
            //跳过按钮
        }

        @Override
        public void onAdError() {
            // One SDK error is reported as both a failure (12306) and a show error (993006).
            onAdFailed(12306, "开屏错误");
            onAdShowError(993006, "开屏广告错误");
            release();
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
            super.onAdClose();
            // The close is forwarded first, then the ad is destroyed.
            release();
        }
    }
}
