/*
 * Adapts the YmRewardAd SDK in two phases. loadAd builds a YmScene from the position id and
 * third-party user id and requests an ad through YmConfig's load manager, with this wrapper as
 * listener. onRewardAdLoad stores the ad and reports success, while onError or a null ad reports
 * failure. createAd moves the ad into a YmRewardedAdImpl and clears the wrapper's field so the
 * wrapper reads as invalid. The Impl shows the ad once, then maps verification to the reward,
 * completion to finishing and errors to 993006.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.hzcj.YmLoadManager;
import com.hzcj.YmRewardAd;
import com.hzcj.YmScene;
import com.hzcj.views.YmConfig;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

public class YmRewardedAd extends BaseRewardedAd implements YmLoadManager.RewardAdListener {
    public static final String logTag = "--224";

    public YmRewardAd rewardAd;

    public YmRewardedAd(LoadListener<ZJRewardedAd> loadCallback, String adn, AdSlot2 adSlot, AdConfig adParams) {
        super(loadCallback, adn, adSlot, adParams);
    }

    @Override
    public boolean checkAdValidity() {
        return rewardAd != null && rewardAd.isAdEnable();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }

        try {
            YmScene.Builder builder = new YmScene.Builder()
                    .setPosId(adConfig.posId)
                    .setThirdUserId(adParams.thirdUserId);

            // Extra data is added only when extras exist and extraLevel is above 1.
            if (adParams.hasExtra && adParams.extraLevel > 1) {
                builder.setExtraData(adParams.extraData);
            }

            YmConfig.getLoadManager().loadRewardAd(builder.build(), this);
        } catch (Throwable error) {
            Logger2.error(logTag, "loadRewardAd error", error);
            // Catches synchronous failures, including a throw from getLoadManager or the scene
            // builder; asynchronous ones arrive in onError.
            loadCallback.onFailed(this, 992002, logTag + '_' + error.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String message) {
        if (loadCallback == null) {
            return;
        }

        loadCallback.onFailed(this, code, message);
        AdReporter.report(adConfig, AdReporter.EVENT_ERROR, code, message);
        // Clearing the callback makes later onError and onRewardAdLoad calls return early.
        loadCallback = null;
    }

    @Override
    public void onRewardAdLoad(YmRewardAd adWrap) {
        if (loadCallback == null) {
            return;
        }

        // A null ad is reported as failure 992008 to both the caller and AdReporter.
        if (adWrap == null) {
            loadCallback.onFailed(this, 992008, "渠道返回为空");
            AdReporter.report(adConfig, AdReporter.EVENT_ERROR, 992008, "渠道返回为空");
            return;
        }

        this.rewardAd = adWrap;
        loadCallback.onLoaded(this);
    }

    public static class YmRewardedAdImpl extends Bridge implements YmRewardAd.RewardAdInteractionListener {
        public YmRewardAd rewardAd;

        public YmRewardedAdImpl(YmRewardedAd adWrap) {
            super(adWrap);

            this.rewardAd = adWrap.rewardAd;
            // With the field nulled, the wrapper's checkAdValidity returns false and the ad
            // belongs to this Impl.
            adWrap.rewardAd = null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                rewardAd.setRewardAdInteractionListener(this);
                rewardAd.showRewardAd(activity);
            } catch (Throwable error) {
                Logger2.error(logTag, "showRewardAd error", error);
                notifyError(993002, logTag + '_' + error.getClass().getSimpleName());
            }

            // Nulled after any show attempt, so isValid turns false and this Impl cannot show
            // again.
            this.rewardAd = null;
        }

        @Override
        public boolean isValid() {
            return rewardAd != null && rewardAd.isAdEnable();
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
        }

        @Override
        public void onAdComplete() {
            // Completion finishes the ad; the reward is sent separately from onRewardVerify.
            finishAd();
        }

        @Override
        public void onAdSkipped() {

        }

        @Override
        public void onRewardVerify() {
            sendResult();
        }

        @Override
        public void onAdError() {
            reportEvent(993006, "onAdError");
            notifyError(993006, "onAdError");
        }
    }

    @Override
    public ZJRewardedAd createAd() {
        return new YmRewardedAdImpl(this);
    }
}
