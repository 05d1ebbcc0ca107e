/*
 * Provides a reward video as a ZJInterstitialAd from one of two sources. When the slot params
 * carry a video URL, a locally played RewardVideoAd2 is built and reported as loaded straight
 * away. Otherwise a DSP reward video is requested, and the reply arrives through
 * onRewardVideoAdLoad or onLoadError. createWrapper moves both ad references into a wrapper that
 * shows the local ad first and the DSP ad otherwise, forwarding show, click and close to the base
 * class. Bid success is reported on reward rather than on close, and the bidding methods consult
 * only the DSP ad.
 */
package com.zj.zjsdkplug.internal.interstitial;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.api.IBid;
import com.garlaren.dsp.request.DspRewardVideoAdRequest;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * 激励视频广告渠道适配器（dsp渠道）。
 */
public class RewardVideoAdapter extends BaseInterstitialAdapter implements AdProvider<ZJInterstitialAd>, DspLoadManager.RewardVideoAdListener {
    public static final String LOG_TAG = "--320";
    /**
     * Added to the DSP request only when non-empty; the local path ignores it.
     */
    public final String userId;
    /**
     * Non-null only after a successful local load; when set, it takes precedence over dspAd in
     * showAd, isValid and isAdReady.
     */
    public RewardVideoAd2 localAd;
    public DspRewardVideoAd dspAd;

    public RewardVideoAdapter(AdLoader.LoadListener<ZJInterstitialAd> callback, String relPlacementId,
                       String userId, AdSlot2 adConfig, AdContext context, boolean biddingMode) {
        super(callback, relPlacementId, adConfig, context, biddingMode);
        this.userId = userId;
    }

    @Override
    public ZJInterstitialAd createWrapper() {
        return new RewardVideoAdWrapper(this);
    }

    public static class RewardVideoAdWrapper extends BaseInterstitialAd implements
            DspRewardVideoAd.InteractionListener, RewardVideoAd2.RewardVideoListener {
        public DspRewardVideoAd dspAd;
        public RewardVideoAd2 localAd;
        /**
         * Applied only to the DSP ad; the local ad is always unmuted when launched.
         */
        public final boolean volumeOn;

        public RewardVideoAdWrapper(RewardVideoAdapter parent) {
            super(parent);
            this.localAd = parent.localAd;
            this.dspAd = parent.dspAd;
            this.volumeOn = parent.loadParams.soundOn;
            parent.localAd = null;
            parent.dspAd = null;
        }

        /**
         * Called only when showing throws, which makes isValid false for this wrapper.
         */
        private void clearAds() {
            this.localAd = null;
            this.dspAd = null;
        }

        @Override
        public void onError(int code, String msg) {
            reportPlayError(code, msg);
            reportFailure(code, msg);
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // References are kept after a successful launch. If both ads are null, the call
                // throws, the exception is caught and reported as 993002, and the references are
                // cleared.
                if (localAd != null) {
                    localAd.setMuted(false);
                    localAd.setListener(this);
                    localAd.launch(activity);
                } else {
                    dspAd.setVolumeOn(volumeOn);
                    dspAd.setInteractionListener(this);
                    dspAd.showRewardVideo(activity);
                }
            } catch (Throwable t) {
                Logger2.error(LOG_TAG, "showRewardVideo error", t);
                reportFailure(993002, LOG_TAG + "_" + t.getClass().getSimpleName());
                clearAds();
            }
        }

        @Override
        public boolean isValid() {
            // A local ad counts as valid without further checks, while a DSP ad must also pass its
            // own isValid.
            return localAd != null ? true : dspAd != null && dspAd.isValid();
        }

        @Override
        public void onRewardVideoShow() {
            onAdShow();
        }

        @Override
        public void onRewardVideoClick() {
            onAdClick();
        }

        @Override
        public void onRewardVideoClose() {
            onAdClose();
        }

        /**
         * Bid success is tied to reward verification, so a shown but unrewarded video never
         * reports it.
         */
        @Override
        public void onRewardVideoVerify() {
            reportBidSuccess();
        }

        @Override
        public void onRewardVideoError(int code, String msg) {
            reportPlayError(code, msg);
            reportFailure(code, msg);
        }

        @Override public void onRewardVideoComplete() {}
        @Override
        public void onRewardVideoAdShow() {
            onAdShow();
        }

        @Override
        public void onRewardVideoAdClick() {
            onAdClick();
        }

        @Override
        public void onRewardVideoAdClose() {
            onAdClose();
        }

        /**
         * The transaction id is not used; the reward only triggers the bid-success report.
         */
        @Override
        public void onRewardVideoAdReward(String trans_id) {
            reportBidSuccess();
        }
    }

    /* 广告加载部分 */

    @Override
    public void loadAd() {
        if (callback == null) return;
        String fixedUrl = adConfig.params.getString("lv_url_fix");
        // A non-empty lv_url_fix overrides lv_url; when it is empty or missing, lv_url decides
        // whether the local path runs.
        String localUrl = TextUtils.isEmpty(fixedUrl) ? adConfig.params.getString("lv_url") : fixedUrl;
        if (StringUtils2.isNotEmpty(localUrl)) {
            try {
                // The first element tells whether the cache directory can be used, and the second
                // is the directory handed to the local ad.
                Pair<Boolean, String> pair = CacheDirHelper.getCacheDirInfo(0);
                if (pair.first) {
                    String iconCdn = adConfig.params.getString("");
                    localAd = new RewardVideoAd2(relPlacementId, 0, pair.second, localUrl, iconCdn);
                } else {
                    throw new IllegalStateException("cache dir unavailable");
                }
                // The local ad is ready without any network wait, so success is reported
                // synchronously inside loadAd.
                callback.onLoaded(this);
            } catch (Throwable t) {
                Logger2.error(LOG_TAG, "load ad error", t);
                // Any failure on the local path, including an unusable cache directory, is
                // reported as 992014.
                callback.onFailed(this, 992014, "文件校验失败");
            }
            // With a local URL present, the DSP source is never tried, even when the local setup
            // failed.
            return;
        }

        // dsp渠道
        try {
            DspLoadManager manager = Dsp.getLoadManager();
            if (manager == null) {
                callback.onFailed(this, 992006, "渠道初始化未完成");
                return;
            }
            DspRewardVideoAdRequest request = new DspRewardVideoAdRequest(adConfig.posId);
            if (StringUtils2.isNotEmpty(userId)) {
                request.setUserId(userId);
            }
            // The app id is sent only when init_switch is exactly 1 and the id is non-empty.
            if (adConfig.params.getInt("init_switch") == 1) {
                String appId = adConfig.params.getString("app_id");
                if (StringUtils2.isNotEmpty(appId)) {
                    request.setAppId(appId);
                }
            }
            // Errors in these optional settings are swallowed so the request is still sent with
            // whatever was applied.
            try { // 忽略设置项异常
                // A missing shake_power gives 15, so shaking is on with force 15; a value of 0
                // turns shaking off.
                int power = adConfig.params.getIntOrDefault("shake_power", 15);
                request.isShakeable(power != 0);
                request.setShakeRequireForce(power);

                // falling defaults to 1, which keeps the falling view; only 0 disables it.
                request.isDisableFallingView(adConfig.params.getIntOrDefault("falling", 1) == 0);
                // enable_slide defaults to 0, which passes true; any other value passes false.
                request.isEnableSlideView(adConfig.params.getIntOrDefault("enable_slide", 0) == 0);
                // Download confirmation is requested only when download_confirm is 1; it is off by
                // default.
                request.isDownloadConfirm(adConfig.params.getIntOrDefault("download_confirm", 0) == 1);
            } catch (Throwable ignored) {
            }
            manager.loadRewardVideoAd(request, this);
        } catch (Throwable t) {
            Logger2.error(LOG_TAG, "loadRewardVideoAd error", t);
            callback.onFailed(this, 992002, LOG_TAG + "_" + t.getClass().getSimpleName());
        }
    }

    @Override
    public boolean isAdReady() {
        // Mirrors the wrapper's isValid rule, but applied to the adapter's own references before
        // they are moved.
        return localAd != null || dspAd != null && dspAd.isValid();
    }

    @Override
    public void onLoadError(int code, String msg) {
        // The callback is cleared after the first failure, so repeated errors are neither
        // forwarded nor reported again.
        if (callback == null) return;   // 已经调用过失败接口
        callback.onFailed(this, code, msg);
        AdReporter.reportError(adConfig, AdReporter.EVENT_ERROR, code, msg);
        callback = null;
    }

    @Override
    public void onRewardVideoAdLoad(@NonNull DspRewardVideoAd ad) {
        if (callback == null) return;
        dspAd = ad;
        callback.onLoaded(this);
    }

    /* 竞价相关 */
    @Override
    public int getEcpm() {
        try {
            if (dspAd != null) {
                return dspAd.getEcpm();
            }
        } catch (Throwable t) {
            Logger2.error(LOG_TAG, "", t);
        }
        return -2;
    }

    @Override
    public void sendBiddingNotification(boolean isBidWinAd, int intParam, int winPrice, int lossPrice, int reason) {
        try {
            IBid bidSdk = dspAd;
            if (bidSdk == null) return;
            if (isBidWinAd) {
                bidSdk.biddingSuccess(winPrice);
            } else {
                bidSdk.biddingFail(intParam, AdCodeMapper.mapExposureCode(reason));
            }
        } catch (Throwable t) {
            Logger2.warn(LOG_TAG, "sendNotification error", t);
        }
    }
}
