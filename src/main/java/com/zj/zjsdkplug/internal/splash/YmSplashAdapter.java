/*
 * Wraps another channel SDK's splash ad. loadAd checks that the activity is alive, builds a scene
 * from the channel position id and asks the load manager, whose onError and onSplashAdLoad
 * callbacks report to adRequest. show renders the ad only when it is loaded and reports itself
 * enabled, and the interaction callbacks forward to adCallback. Error, close and skip all end with
 * destroyAd, so the SDK ad is released once it leaves the screen. This adapter takes part in no
 * bidding.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.iBookStar.YmLoadManager;
import com.iBookStar.YmScene;
import com.iBookStar.YmSplashAd;
import com.iBookStar.views.YmConfig;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

public class YmSplashAdapter extends BaseSplashAd implements YmLoadManager.SplashAdListener, YmSplashAd.SplashAdInteractionListener {
    public static final String CHANNEL_CODE = "-119";
    public YmSplashAd splashAd;

    public YmSplashAdapter(Activity activity, AdLoadListener adRequest, AdEventListener adCallback, String posId, AdSlot2 callback) {
        super(activity, adRequest, adCallback, posId, callback);
    }

    @Override
    public void loadAd() {
        if (adRequest == null) return;
        // The SDK load needs a live activity. A missing or finishing one is reported as 992012
        // without calling the SDK.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onAdLoadError(callback, 992012, "Activity为空或Finished");
            return;
        }
        try {
            YmLoadManager loadManager = YmConfig.getLoadManager();
            if (loadManager == null) {
                if (adRequest != null)
                    adRequest.onAdLoadError(callback, 992006, "渠道初始化未完成");
                return;
            }
            YmScene scene = new YmScene.Builder().setPosId(callback.channelPosId).build();
            // The result arrives through onSplashAdLoad or onError on this object.
            loadManager.loadSplashAd(activityRef.get(), scene, this);
        } catch (Throwable e) {
            Logger2.error(CHANNEL_CODE, "loadSplashAd error", e);
            LoadErrorReporter.report(e, CHANNEL_CODE + "_", adRequest, callback, 992002);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Load failures go to adRequest and are also sent to the error report.
        if (adRequest != null) {
            adRequest.onAdLoadError(callback, errorCode, errorMessage);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, errorCode, errorMessage);
        }
    }

    @Override
    public void onSplashAdLoad(YmSplashAd ymSplashAd) {
        if (adRequest != null) {
            // A null ad from the SDK counts as a load failure, 992008, rather than a success.
            if (ymSplashAd != null) {
                splashAd = ymSplashAd;
                adRequest.onAdLoaded(callback, this);
            } else {
                adRequest.onAdLoadError(callback, 992008, "渠道返回为空");
            }
        }
    }

    @Override
    public void show(ViewGroup adContainer) {
        if (adContainer == null) {
            if (adCallback != null)
                adCallback.onAdError(callback, 992011, "容器不能为空");
            return;
        }
        // An ad that is loaded but no longer enabled is treated like a missing one and reported as
        // 993003.
        if (splashAd != null && splashAd.isAdEnable()) {
            try {
                splashAd.setSplashAdInteractionListener(this);
                splashAd.show(adContainer);
            } catch (Throwable e) {
                Logger2.error(CHANNEL_CODE, "show error", e);
                if (adCallback != null)
                    AdErrorReporter.report(e, "", adCallback, callback, 993002);
            }
        } else {
            if (adCallback != null)
                adCallback.onAdError(callback, 993003, "");
        }
    }

    @Override
    public void onAdError() {
        if (adCallback != null) {
            // adCallback receives code 993006, while the error report uses 12306. Both are skipped
            // when adCallback is null.
            adCallback.onAdError(callback, 993006, "开屏广告错误");
            AdReporter.report(callback, AdReporter.EVENT_ERROR, 12306, "");
        }
        // The ad is destroyed whether or not a listener was notified.
        destroyAd();
    }

    @Override
    public void onAdClose() {
        if (adCallback != null) adCallback.onAdClose(callback);
        destroyAd();
    }

    @Override
    public void onAdClick() {
        if (adCallback != null) adCallback.onAdClick(callback);
    }

    @Override
    public void onAdShow() {
        if (adCallback != null) adCallback.onAdShow(callback);
    }

    @Override
    public void onAdSkip() {
        if (adCallback != null) adCallback.onAdSkip(callback);
        destroyAd();
    }

    /**
     * Exceptions from destroy are swallowed, so releasing the ad cannot break the error, close or
     * skip callbacks that call this method.
     */
    public final void destroyAd() {
        if (splashAd != null) {
            try {
                splashAd.destroy();
            } catch (Throwable ignore) {
            }
        }
    }
}
