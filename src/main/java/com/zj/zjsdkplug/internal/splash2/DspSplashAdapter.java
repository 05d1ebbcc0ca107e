/*
 * Adapts the Dsp library's splash ad to the splash-ad base and to bidding. loadAd builds a request
 * from the slot's placement id and optional sdkConfig settings, then hands it to the Dsp load
 * manager with this object as the listener. onSplashAdLoad stores the ad and reports success,
 * while onLoadError reports failure once. ECPM reads and bidding results go to the stored ad only
 * while this adapter still holds it. createAd moves the ad into a DspSplashShowTask, which shows
 * it in the given container and turns the library's interaction events into base callbacks.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import com.obdario.common.util.StringUtils2;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspSplashAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspSplashAdRequest;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;

public class DspSplashAdapter extends BaseSplashAd implements AdProvider<ZJSplashAd>, DspLoadManager.SplashAdListener {

    public static final String TAG = "--117";

    public DspSplashAd dspSplashAd;

    public DspSplashAdapter(AdLoader.LoadListener<ZJSplashAd> loadListener, String key, AdSlot2 adSlot) {
        super(loadListener, key, adSlot);
    }

    @Override
    public void loadAd() {
        if (loadListener == null) {
            return;
        }
        try {
            DspLoadManager dspLoadManager = Dsp.getLoadManager();
            // A null load manager fails the load at once with 992006, without sending any request.
            if (dspLoadManager == null) {
                // 渠道尚未初始化，直接返回失败
                if (loadListener != null) {
                    loadListener.onFailed(this, 992006, "渠道初始化未完成");
                }
                return;
            }
            DspSplashAdRequest splashAdRequest = new DspSplashAdRequest(adSlot.placementId);
            splashAdRequest.setFetchTimeOut(3);

            // The configured app id is set on the request only when init_switch is 1 and the id is
            // non-empty.
            if (adSlot.sdkConfig.getInt("init_switch") == 1) {
                String appId = adSlot.sdkConfig.getString("app_id");
                if (StringUtils2.isNotEmpty(appId)) {
                    splashAdRequest.setAppId(appId);
                }
            }
            // Each group of optional settings has its own try block, so a bad config value skips
            // only that group and the load still goes ahead.
            try {
                // 摇一摇力度，为 0 时不支持摇一摇
                int shake = adSlot.sdkConfig.optInt("shake_power", 15);
                splashAdRequest.isShakeable(shake != 0);
                splashAdRequest.setShakeRequireForce(shake);

                // The falling view is disabled only when falling is configured as 0; the default
                // of 1 keeps it.
                boolean falling = adSlot.sdkConfig.optInt("falling", 1) == 0;
                splashAdRequest.isDisableFallingView(falling);

                boolean enableSlide = adSlot.sdkConfig.optInt("enable_slide", 0) == 0;
                splashAdRequest.isEnableSlideView(enableSlide);
            } catch (Throwable ignore) {
            }
            try {
                // isDownloadConfirm 表示是否需要二次确认
                boolean isDownload = adSlot.sdkConfig.optInt("download_confirm", 0) == 1;
                splashAdRequest.isDownloadConfirm(isDownload);
            } catch (Throwable ignore) {
            }
            dspLoadManager.loadSplashAd(splashAdRequest, this);
        } catch (Throwable e) {
            Logger2.error(TAG, "loadSplashAd error", e);
            // Any other throw during request building or loading is reported as 992002 with the
            // tag and exception class, e.g. "--117_NullPointerException".
            loadListener.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public ZJSplashAd createAd() {
        return new DspSplashShowTask(this);
    }

    @Override
    public int getEcpm() {
        try {
            if (dspSplashAd != null) {
                return dspSplashAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "", e);
        }
        // Returns -2 when no ad is held, including after createAd has taken it, or when reading
        // the price throws.
        return -2;
    }

    @Override
    public void sendBiddingResult(boolean isWinNotice, int expectPrice, int realPrice, int winAdnId, int reasonCode) {
        try {
            if (dspSplashAd == null) {
                return;
            }
            // A win passes the real price; a loss passes the expected price and the reason code
            // mapped through AdCodeMapper.mapExposureCode.
            if (isWinNotice) {
                dspSplashAd.biddingSuccess(realPrice);
            } else {
                dspSplashAd.biddingFail(expectPrice, AdCodeMapper.mapExposureCode(reasonCode));
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "biddingFail error", e);
        }
    }

    @Override
    public boolean isValid() {
        return (dspSplashAd != null);
    }

    public static class DspSplashShowTask extends BaseSplashAd.SplashAdCallback implements DspSplashAd.InteractionListener {

        public DspSplashAd dspAd;

        public DspSplashShowTask(DspSplashAdapter ad) {
            super(ad);

            // Takes the ad from the adapter, so the adapter's isValid, getEcpm and bidding calls
            // no longer see it.
            this.dspAd = ad.dspSplashAd;
            ad.dspSplashAd = null;
        }

        @Override
        public void show(ViewGroup container) {
            // A null container, or an ad already moved to another task, throws here and is
            // reported as 993002.
            try {
                dspAd.setInteractionListener(this);
                dspAd.show(container.getContext(), container);
            } catch (Throwable e) {
                Logger2.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                release();
            }
        }

        public final void release() {
            this.dspAd = null;
        }

        @Override
        public void onSplashAdShow() {
            onAdShow();
        }

        @Override
        public void onSplashAdShowError(int code, String message) {
            // Show failures from the library are reported and then passed on with the library's
            // own code and message.
            reportShowError(code, message);
            onAdShowError(code, message);
        }

        @Override
        public void onSplashAdClick() {
            onAdClick();
        }

        @Override
        public void onSplashAdSkip() {
            onAdClose();
        }

        @Override
        public void onSplashAdDismiss() {
            onAdClose();
        }
    }

    @Override
    public void onLoadError(int code, String message) {
        if (loadListener == null) {
            return;
        }
        loadListener.onFailed(this, code, message);
        AdReporter.report(adSlot, AdReporter.EVENT_ERROR, code, message);
        // Clearing the listener makes the failure fire once and turns later load callbacks into
        // no-ops.
        loadListener = null;
    }

    @Override
    public void onSplashAdLoad(@NonNull DspSplashAd dspSplashAd) {
        if (loadListener == null) {
            return;
        }
        this.dspSplashAd = dspSplashAd;
        loadListener.onLoaded(this);
    }
}
