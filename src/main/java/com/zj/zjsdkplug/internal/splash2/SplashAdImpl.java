/*
 * Wraps a KsAdSDK splash screen ad for the same load, bid and show flow. loadAd builds a scene
 * from the slot's posId, attaching extra data that disables shake when the slot settings ask for
 * it. The single ad returned to onSplashScreenAdLoad is stored and reported once, after which the
 * listener is cleared. createAd moves the ad into a SplashAdPresenter, which puts the SDK's view
 * into the caller's container and maps SDK callbacks onto the base callbacks. Ends, skips and show
 * errors all release the ad.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * 快手开屏广告
 */
public class SplashAdImpl extends BaseSplashAd implements AdProvider<ZJSplashAd>, KsLoadManager.SplashScreenAdListener {
    public static final String TAG = "--103";// 日志输出Tag

    /**
     * Set by onSplashScreenAdLoad and cleared when createAd hands it to a presenter.
     */
    public KsSplashScreenAd splashAd;

    public SplashAdImpl(AdLoader.LoadListener<ZJSplashAd> loadListener, String adCode, AdSlot2 adSlotConfig) {
        super(loadListener, adCode, adSlotConfig);
    }

    /**
     * 获取渠道返回的实际eCPM
     * @return 0代表没有此字段，非0代表实际的eCPM
     */
    @Override
    public int getEcpm() {
        try {
            return splashAd != null ? splashAd.getECPM() : 0;
        } catch (Throwable e) {
            Logger2.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    /**
     * 竞单结果上报
     * @param isWin 本渠道是否竞价赢得当前广告
     */
    @Override
    public void reportBidding(boolean isWin, int adnEcpmForWin, int adnEcpmForLose, int adnIdForWin, int adnIdForLose) {
        if (isWin) {
            // 本渠道竞价成功
            try {
                splashAd.setBidEcpm(adnEcpmForWin, adnEcpmForLose);
            } catch (Throwable e) {
                try {
                    // If the two-argument call throws, this falls back to a one-argument
                    // setBidEcpm by reflection with only the losing price, and ignores any failure
                    // from it.
                    splashAd.getClass().getDeclaredMethod("setBidEcpm", int.class).invoke(splashAd, adnEcpmForLose);
                } catch (Throwable ignored) {
                }
            }
        } else {
            try {
                if (null != splashAd) {
                    Pair<Integer, AdExposureFailedReason> pair = AdCodeMapper.buildKwadExposureFailedReason(adnIdForLose, adnIdForWin, adnEcpmForWin);
                    splashAd.reportAdExposureFailed(pair.first, pair.second);
                }
            } catch (Throwable error) {
                Logger2.warn(TAG, "setBidEcpm error", error);
            }
        }
    }

    @Override
    public boolean isValid() {
        return splashAd != null && splashAd.isAdEnable();
    }

    @Override
    public void loadAd() {
        // Every callback sets loadListener to null, so a repeated loadAd after a result sends no
        // second request.
        if (loadListener == null) {
            return;
        }
        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        if (ksLoadManager == null) {
            loadListener.onFailed(this, 992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
            return;
        }

        // 渠道使用long型pid
        long pid;
        try {
            // A non-numeric or null posId fails with 992007 before any request is made.
            pid = Long.parseLong(adConfig.posId);
        } catch (NumberFormatException e) {
            loadListener.onFailed(this, 992007, "\u6e20\u9053\u914d\u7f6e\u9519\u8bef");
            return;
        }
        try {
            KsScene.Builder builder = new KsScene.Builder(pid);
            // Shake is disabled if either setting equals 1. A failure while reading settings is
            // caught by the outer handler and reported as 992002.
            if (adConfig.settings.getInt("shake_status") == 1
                    || adConfig.settings.getInt("shakable") == 1) {// 禁用摇一摇
                // 旧版SDK可能没有此类
                try {
                    // Checking for the class first means an SDK without SplashAdExtraData throws
                    // here, inside the inner catch, and the load still goes ahead without the
                    // extra data.
                    Class.forName("com.kwad.sdk.api.model.SplashAdExtraData");
                    SplashAdExtraData extraData = new SplashAdExtraData();
                    extraData.setDisableShakeStatus(true);
                    builder.setSplashExtraData(extraData);
                } catch (Throwable e) {
                    //开屏摇一摇类配置错误
                    Logger2.error(TAG, "set shakeable error", e);
                }
            }
            // The result arrives through onError or onSplashScreenAdLoad.
            ksLoadManager.loadSplashScreenAd(builder.build(), this);
        } catch (Throwable e) {
            Logger2.error(TAG, "loadSplashScreenAd error", e);
            loadListener.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    //****************************渠道SDK回调****************************

    @Override
    public void onError(int code, String msg) {
        // The error is reported only while a listener is still waiting. Clearing the listener
        // afterwards makes any later callbacks no-ops.
        if (loadListener != null) {
            loadListener.onFailed(this, code, msg);
            AdReporter.report(adConfig, AdReporter.EVENT_ERROR, code, msg);
        }
        loadListener = null;
    }

    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
        if (loadListener != null) {
            // A null ad fails with 992008. A non-null ad is stored before onLoaded, so the
            // listener can already read it through getEcpm or isValid.
            if (ksSplashScreenAd != null) {
                // 渠道加载成功
                splashAd = ksSplashScreenAd;
                loadListener.onLoaded(this);
            } else {
                // 渠道返回空
                loadListener.onFailed(this, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            }
        }
        // 避免出现多次回调的情况
        loadListener = null;
    }

    /**
     * 渠道广告物料与ZJ回调转换
     */
    public static class SplashAdPresenter extends BaseSplashAd.SplashAdCallback implements KsSplashScreenAd.SplashScreenAdInteractionListener {
        public KsSplashScreenAd splashAd;

        /**
         * Takes the ad and clears it from the impl, whose isValid then returns false.
         */
        public SplashAdPresenter(SplashAdImpl splashAdImpl) {
            super(splashAdImpl);
            this.splashAd = splashAdImpl.splashAd;
            splashAdImpl.splashAd = null;
        }

        /**
         * 展示广告
         */
        @Override
        public void show(ViewGroup container) {
            // Because onAdShowError is overridden below, this failure is also reported to the
            // channel before the base callback runs.
            if (container == null) {
                onAdShowError(992011, "\u5bb9\u5668\u4e0d\u80fd\u4e3a\u7a7a");
                releaseAd();
                return;
            }
            try {
                // Clears the container first so the ad view is its only child, sized to fill it.
                // This presenter is passed as the view's interaction listener.
                container.removeAllViews();
                container.addView(splashAd.getView(container.getContext(), this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Throwable e) {
                Logger2.error(TAG, "showFullScreenVideoAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                releaseAd();
            }
        }

        public final void releaseAd() {
            splashAd = null;
        }

        //****************************渠道SDK回调****************************
        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onDownloadTipsDialogCancel() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onAdShowEnd() {
            // The ad finishing normally is treated as a close.
            onAdClose();
            releaseAd();
        }

        @Override
        public void onAdShowError(int code, String message) {
            reportChannelError(code, message);
            super.onAdShowError(code, message);
            releaseAd();
        }

        @Override
        public void onAdShowStart() {
            onAdShow();
        }

        @Override
        public void onSkippedAd() {
            // 用户自行跳过
            onAdClose();
            releaseAd();
        }
    }

    /**
     * 创建展示类
     * @return 展示用的ZJSplashAd
     */
    @Override
    public ZJSplashAd createAd() {
        return new SplashAdPresenter(this);
    }

}
