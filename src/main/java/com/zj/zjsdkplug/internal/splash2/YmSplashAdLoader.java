/*
 * Loads a splash ad through the com.iBookStar Ym SDK for an activity held by a weak reference.
 * loadAd checks the activity and the SDK load manager before it requests an ad by posId. The first
 * of onSplashAdLoad or onError goes to the listener, and then the listener is cleared. getAd hands
 * the ad to a YmSplashInteraction, which shows it in a container, forwards its callbacks and
 * destroys it on close, error or a failed show.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.app.Activity;
import android.view.ViewGroup;

import com.iBookStar.YmLoadManager;
import com.iBookStar.YmScene;
import com.iBookStar.YmSplashAd;
import com.iBookStar.views.YmConfig;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.utils.LogUtils2;

import java.lang.ref.WeakReference;

public class YmSplashAdLoader extends BaseSplashAd implements YmLoadManager.SplashAdListener {

    public static final String TAG = "--119";

    public YmSplashAd splashAd;
    /**
     * A weak reference, so waiting for a load does not keep the activity alive.
     */
    public WeakReference<Activity> activityRef;

    public YmSplashAdLoader(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJSplashAd> loadListener, String pid, AdSlot2 adSlot) {
        super(loadListener, pid, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public ZJSplashAd getAd() {
        return new YmSplashInteraction(this);
    }

    @Override
    public boolean isValid() {
        // Requires both a loaded ad and the SDK's own isAdEnable check.
        return null != splashAd && splashAd.isAdEnable();
    }

    @Override
    public void loadAd() {
        if (null == loadListener) return;
        Activity activity = null != activityRef ? activityRef.get() : null;
        // Fails with 992012 if the activity was collected, destroyed or is finishing.
        if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
            loadListener.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            // A missing load manager means the SDK is not set up yet; this fails with 992006.
            if (null == YmConfig.getLoadManager()) {
                loadListener.onFailed(this, 992006, "渠道初始化未完成");
                return;
            }
            YmScene scene = new YmScene.Builder().setPosId(adSlot.posId).build();
            YmConfig.getLoadManager().loadSplashAd(activity, scene, this);
        } catch (Throwable th) {
            LogUtils2.error(TAG, "loadSplashScreenAd error", th);
            // The error text joins TAG and the exception's simple name, for example
            // "--119_IllegalStateException".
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
        // Nulled in every case, so any later callback from the SDK is ignored.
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

    public static class YmSplashInteraction extends SplashAdCallback implements YmSplashAd.SplashAdInteractionListener {

        public YmSplashAd splashAd;

        /**
         * Moves the ad out of the loader and drops its activity reference; the loader's isValid
         * then returns false.
         */
        public YmSplashInteraction(YmSplashAdLoader ourSplash) {
            super(ourSplash);
            splashAd = ourSplash.splashAd;
            ourSplash.splashAd = null;
            ourSplash.activityRef = null;
        }

        @Override
        public void show(ViewGroup container) {
            // A null container is a show error; the ad is destroyed right away.
            if (null == container) {
                onAdShowError(992011, "容器不能为空");
                release();
                return;
            }
            try {
                splashAd.setSplashAdInteractionListener(this);
                // A throw here, or a null ad from a repeated getAd, is logged and reported as
                // 993002, and the ad is released.
                splashAd.show(container);
            } catch (Throwable th) {
                LogUtils2.error(TAG, "show error", th);
                onAdShowError(993002, TAG + "_" + th.getClass().getSimpleName());
                release();
            }
        }

        /**
         * Can be called repeatedly; only the first call destroys the ad, and destroy errors are
         * swallowed.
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
            // An SDK error yields both a failure (12306) and a show error (993006), then the ad is
            // released.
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
            // Releases the ad after the close has been forwarded.
            release();
        }
    }
}
