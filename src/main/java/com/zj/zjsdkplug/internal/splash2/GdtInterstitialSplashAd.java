/*
 * Loads a full-screen interstitial and runs it through the splash-ad base. loadAd creates the
 * UnifiedInterstitialAD with an InterstitialListener whose owner is this loader. Load outcomes
 * arrive on that listener and are reported through the owner's loadListener, after which the owner
 * link is cut. createAd moves the ad and the Activity reference into an InterstitialShowTask and
 * rebinds the same listener to that task. Later open, click and close events therefore go to the
 * task instead of the loader. The listener serves two phases in order: load results while owner is
 * set, then display events while callback is set.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 插屏广告 包装类（开屏广告）
 */
public class GdtInterstitialSplashAd extends BaseSplashAd implements AdProvider<ZJSplashAd> {
    public static final String TAG = "--102";

    public WeakReference<Activity> activityRef;
    public UnifiedInterstitialAD interstitialAd;
    /**
     * Kept after a successful load because createAd needs it to rebind events to the show task;
     * cleared on a no-ad result or a render failure.
     */
    public InterstitialListener listener;

    public GdtInterstitialSplashAd(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJSplashAd> loadListener, String key, AdSlot2 adSlot) {
        super(loadListener, key, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public void loadAd() {
        if (loadListener == null) {
            return;
        }
        Activity activity = activityRef.get();
        // Unlike show, this check skips isDestroyed. A null or finishing Activity fails with
        // 992012 before any ad object is created.
        if (activity == null || activity.isFinishing()) {
            loadListener.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            // The listener is created and stored in one expression, so it exists before the SDK
            // can call back.
            interstitialAd = new UnifiedInterstitialAD(activity, adSlot.placementId, listener = new InterstitialListener(this));
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setAutoPlayPolicy(1)
                    .setDetailPageMuted(false)
                    .build();
            interstitialAd.setVideoOption(videoOption);
            interstitialAd.setMaxVideoDuration(60);
            interstitialAd.loadFullScreenAD();
        } catch (Throwable e) {
            Logger2.error(TAG, "loadSplashScreenAd error", e);
            loadListener.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public ZJSplashAd createAd() {
        return new InterstitialShowTask(this);
    }

    @Override
    public int getEcpm() {
        try {
            if (interstitialAd != null) {
                return interstitialAd.getECPM();
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "", e);
        }
        // Returns 0 when no ad is held, including after createAd has taken it, or when reading the
        // ECPM throws.
        return 0;
    }

    @Override
    public void sendBiddingResult(boolean isWinNotice, int expectPrice, int realPrice, int winAdnId, int reasonCode) {
        try {
            if (interstitialAd == null) {
                return;
            }
            if (isWinNotice) {
                // The map-based win notice sends the expected price as expectCostPrice and the
                // real price as highestLossPrice. If that call throws, the integer overload with
                // the real price is used instead.
                try {
                    Map<String, Object> extraParams = new HashMap<>();
                    extraParams.put("expectCostPrice", expectPrice);
                    extraParams.put("highestLossPrice", realPrice);
                    interstitialAd.sendWinNotification(extraParams);
                } catch (Throwable e1) {
                    interstitialAd.sendWinNotification(realPrice);
                }
            } else {
                // Loss notices carry the expected price and the reason code mapped through
                // AdCodeMapper.mapSdkCode.
                interstitialAd.sendLossNotification(expectPrice, AdCodeMapper.mapSdkCode(reasonCode), "2");
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "sendLossNotification error", e);
        }
    }

    @Override
    public boolean isValid() {
        // Requires both a held ad and the SDK's own validity check, so a loaded ad that is no
        // longer valid reports false.
        return (interstitialAd != null && interstitialAd.isValid());
    }

    public static class InterstitialShowTask extends BaseSplashAd.SplashAdCallback {
        public WeakReference<Activity> activityRef;
        public UnifiedInterstitialAD interstitialAd;

        public InterstitialShowTask(GdtInterstitialSplashAd ad) {
            super(ad);

            this.activityRef = ad.activityRef;
            this.interstitialAd = ad.interstitialAd;
            ad.interstitialAd = null;
            ad.activityRef = null;

            // ad.listener is set in loadAd and cleared by a no-ad result or a render failure, so
            // calling createAd after either of those throws here.
            ad.listener.bindCallback(this);
        }

        @Override
        public void show(ViewGroup container) {
            Activity activity = activityRef == null ? null : activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                onAdShowError(992012, "Activity为空或Finished");
                release();
                return;
            }
            try {
                // 下载弹框的监听
                if (needDownloadConfirm()) {
                    try {
                        interstitialAd.setDownloadConfirmListener(DownloadConfirmHolder.confirmListener);
                    } catch (Throwable e) {
                        Logger2.error(TAG, "setDownloadConfirmListener error", e);
                    }
                }

                // Validity is checked again at show time because the ad can become invalid after
                // loading. An invalid ad fails with 993003 and an empty message.
                if (interstitialAd.isValid()) {
                    interstitialAd.showFullScreenAD(activity);
                } else {
                    onAdShowError(993003, "");
                    release();
                }
            } catch (Throwable e) {
                Logger2.error(TAG, "showFullScreenAD error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                release();
            }
        }

        public final void release() {
            // Clearing both references lets the Activity and the ad be collected once the show
            // ends or fails.
            this.activityRef = null;
            this.interstitialAd = null;
        }
    }

    public static class InterstitialListener implements UnifiedInterstitialADListener {
        public InterstitialShowTask callback;
        public GdtInterstitialSplashAd owner;

        public InterstitialListener(GdtInterstitialSplashAd owner) {
            this.owner = owner;
        }

        public final void bindCallback(InterstitialShowTask callback) {
            this.callback = callback;
            // Dropping owner means any load callback that arrives after the show task exists is
            // ignored.
            this.owner = null;
        }

        @Override
        public void onNoAD(AdError adError) {
            if (owner != null) {
                owner.loadListener.onFailed(owner, adError.getErrorCode(), adError.getErrorMsg());
                AdReporter.report(owner.adSlot, AdReporter.EVENT_ERROR, adError.getErrorCode(), adError.getErrorMsg());
                owner.listener = null;
                owner = null;
            }
        }

        @Override
        public void onADReceive() {

        }

        @Override
        public void onRenderSuccess() {
            if (owner == null) {
                return;
            }
            try {
                // 按配置过滤不匹配的广告类型
                int rewardFilter = owner.adSlot.sdkConfig.optInt("reward_filter", 0);
                int adType = owner.interstitialAd.getAdPatternType();
                if (rewardFilter > 2
                        || (rewardFilter == 2 && adType == 2)
                        || (rewardFilter == 1 && adType == 4)) {
                    owner.loadListener.onFailed(owner, 992009, "返回类型不匹配");
                    AdReporter.report(owner.adSlot, AdReporter.EVENT_ERROR, 992009, "");
                    Logger2.info(TAG, "filter = " + rewardFilter + " && type = " + adType);
                    owner = null;
                    return;
                }
            } catch (Throwable ignore) {
            }
            owner.loadListener.onLoaded(owner);
            owner = null;
        }

        @Override
        public void onRenderFail() {
            if (owner != null) {
                // A render failure is reported with code 6000 and an empty message, and the
                // listener is unlinked from the loader.
                owner.loadListener.onFailed(owner, 6000, "");
                AdReporter.report(owner.adSlot, AdReporter.EVENT_ERROR, 6000, "");
                owner.listener = null;
                owner = null;
            }
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADClicked() {
            if (callback != null) {
                callback.onAdClick();
            }
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            // Close reports completion, then close, then releases the task. Clearing callback
            // afterwards makes any repeated close a no-op.
            if (callback != null) {
                callback.onAdComplete();
                callback.onAdClose();
                callback.release();
                callback = null;
            }
        }

        @Override
        public void onADOpened() {
            // The show callback fires when the ad opens; the exposure event is left empty.
            if (callback != null) {
                callback.onAdShow();
            }
        }

        @Override
        public void onVideoCached() {

        }
    }
}
