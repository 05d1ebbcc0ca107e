/*
 * Adapts the channel's splash ad to BaseSplashAd. loadAd builds a request from the slot params and
 * passes it to the SDK load manager, and the result returns through onSplashAdLoad or onLoadError
 * to adRequest. show attaches this object as interaction listener and renders the stored splashAd
 * into the given container. After that, click, show, skip, dismiss and show-error events are
 * forwarded to adCallback. Bidding reads splashAd's eCPM and reports the win or loss back to it,
 * so those calls have effect only after a successful load.
 */
package com.zj.zjsdkplug.internal.splash;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspSplashAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspSplashAdRequest;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

public class DspSplashAdapter extends BaseSplashAd implements DspLoadManager.SplashAdListener, DspSplashAd.InteractionListener, BidStatus {
    /**
     * Used as the log tag and as the prefix for load-error reports.
     */
    public static final String CHANNEL_CODE = "-117";
    /**
     * Set by onSplashAdLoad. While it is null, show reports 993003 and getStatusCode returns -2.
     */
    public DspSplashAd splashAd;

    public DspSplashAdapter(Activity activity, AdLoadListener AdLoadListener, AdEventListener adCallback, String posId, AdSlot2 callback) {
        super(activity, AdLoadListener, adCallback, posId, callback);
    }

    @Override
    public void loadAd() {
        // With no load listener there is nobody to notify, so nothing is requested.
        if (adRequest == null) return;
        try {
            DspLoadManager loadManager = Dsp.getLoadManager();
            if (loadManager == null) {
                if (adRequest != null)
                    adRequest.onAdLoadError(callback, 992006, "渠道初始化未完成");
                return;
            }
            DspSplashAdRequest splashAdRequest = new DspSplashAdRequest(callback.channelPosId);
            // The fetch timeout is fixed at 3 and is not read from the slot params.
            splashAdRequest.setFetchTimeOut(3);
            int switchValue = callback.params.getInt("init_switch");
            if (switchValue == 1) { // 开关为1时使用配置的appId
                String channeAppId = callback.params.getString("app_id");
                if (StringUtils2.isNotEmpty(channeAppId))
                    splashAdRequest.setAppId(channeAppId);
            }

            try { // 摇一摇相关配置
                // Same mapping as the full-screen adapter: 0 disables shaking, and any other
                // value, 15 by default, enables it and sets the force.
                int shakePower = callback.params.getInt("shake_power", 15);
                splashAdRequest.isShakeable(shakePower != 0);
                splashAdRequest.setShakeRequireForce(shakePower);
                splashAdRequest.isDisableFallingView(callback.params.getInt("falling", 1) == 0);
                splashAdRequest.isEnableSlideView(callback.params.getInt("enable_slide", 0) == 0);
            } catch (Throwable ignore) {
            }
            // 下载二次确认
            try {
                // This has its own try so that a failure in the shake options cannot skip it. It
                // is enabled only when the value is exactly 1.
                boolean downloadConfirm = callback.params.getInt("download_confirm", 0) == 1;
                splashAdRequest.isDownloadConfirm(downloadConfirm);
            } catch (Throwable ignore) {
            }
            //请求广告
            loadManager.loadSplashAd(splashAdRequest, this);
        } catch (Throwable e) {
            Logger2.error(CHANNEL_CODE, "loadAd error", e);
            // Exceptions thrown while building or sending the request are reported as 992002.
            LoadErrorReporter.report(e, CHANNEL_CODE + "_", adRequest, callback, 992002);
        }
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        if (adRequest != null) {
            // Load failures from the SDK go to adRequest and are also sent to the error report.
            adRequest.onAdLoadError(callback, errorCode, errorMessage);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, errorCode, errorMessage);
        }
    }

    @Override
    public void onSplashAdLoad(@NonNull DspSplashAd dspSplashAd) {
        if (adRequest != null) {
            // The ad is stored only while a load listener exists to receive it.
            splashAd = dspSplashAd;
            adRequest.onAdLoaded(callback, this);
        }
    }

    @Override
    public void onSplashAdClick() {
        if (adCallback != null) adCallback.onAdClick(callback);
    }

    @Override
    public void onSplashAdDismiss() {
        // The SDK's dismiss event is mapped to onAdClose.
        if (adCallback != null) adCallback.onAdClose(callback);
    }

    @Override
    public void onSplashAdShow() {
        // Only onAdShow fires here, with no separate exposure event.
        if (adCallback != null) adCallback.onAdShow(callback);
    }

    @Override
    public void onSplashAdSkip() {
        if (adCallback != null) adCallback.onAdSkip(callback);
    }

    @Override
    public void onSplashAdShowError(int errorCode, String errorMessage) {
        if (adCallback != null) {
            adCallback.onAdError(callback, errorCode, errorMessage);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, errorCode, errorMessage);
        }
    }

    @Override
    public void show(ViewGroup adContainer) {
        // A null container is rejected with 992011 before the ad is touched.
        if (adContainer == null) {
            if (adCallback != null)
                adCallback.onAdError(callback, 992011, "容器不能为空");
            return;
        }
        try {
            if (splashAd != null) {
                splashAd.setInteractionListener(this);
                // Rendered in the held activity into the caller's container, with this object
                // receiving the interaction events.
                splashAd.show(activityRef.get(), adContainer);
            } else {
                if (adCallback != null)
                    adCallback.onAdError(callback, 993003, "");
            }
        } catch (Throwable e) {
            // Exceptions while showing are logged and reported as 993002 when adCallback exists.
            Logger2.error(CHANNEL_CODE, "showAd error", e);
            if (adCallback != null)
                AdErrorReporter.report(e, "", adCallback, callback, 993002);
        }
    }

    /**
     * 返回渠道的eCPM，未加载时返回-2
     */
    @Override
    public int getStatusCode() {
        try {
            // Returns the SDK's eCPM once loaded, and -2 when not loaded or when the call throws.
            if (splashAd != null) return splashAd.getEcpm();
        } catch (Throwable e) {
            Logger2.error(CHANNEL_CODE, "", e);
        }
        return -2;
    }

    @Override
    public void reportStatus(boolean win, int eCpm, int highEcpm, int secondEcpm, int error) {
        try {
            // A win passes eCpm to biddingSuccess. A loss passes eCpm and the mapped error code to
            // biddingFail.
            if (splashAd != null && win) {
                splashAd.biddingSuccess(eCpm);
            } else if (splashAd != null) {
                splashAd.biddingFail(eCpm, AdCodeMapper.mapExposureCode(error));
            }
        } catch (Throwable e) {
            Logger2.warn(CHANNEL_CODE, "", e);
        }
    }

    @Override
    public String getName() {
        if (callback != null) return callback.channelPosId;
        return "";
    }
}
