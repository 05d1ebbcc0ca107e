/*
 * Adapts the Pangle/TT (TTAdNative) rewarded video to ZJRewardedAd. The provider loads
 * synchronously through an activity-bound TTAdNative and acts as its own listener. Success is
 * handled in the cached callback, which can reject the ad by type according to the reward_filter
 * setting. createAd builds a TtRewardedAdWrapper that takes the ad, releases the provider's
 * references and, once shown, maps TT interaction events to the Bridge callbacks. Validity on both
 * sides depends on the ad's expiration timestamp.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.ref.WeakReference;

public class TtRewardedAd extends BaseRewardedAd implements TTAdNative.RewardVideoAdListener {
    public static final String TAG = "--205";
    public TTRewardVideoAd ad;
    public WeakReference<Activity> activityRef;

    @Override
    public ZJRewardedAd createAd() {
        return new TtRewardedAdWrapper(this);
    }

    public TtRewardedAd(WeakReference<Activity> activityWeakReference, LoadListener<ZJRewardedAd> loadCallback, String zjspId, AdSlot2 slot, AdConfig adParams) {
        super(loadCallback, zjspId, slot, adParams);
        activityRef = activityWeakReference;
    }

    @Override
    public boolean checkAdValidity() {
        // The ad counts as valid only while its expiration timestamp, in milliseconds, is still in
        // the future.
        return ad != null && ad.getExpirationTimestamp() > System.currentTimeMillis();
    }

    @Override
    public void loadAd() {
        if (null == loadCallback) {
            return;
        }
        Activity activity = activityRef == null ? null : activityRef.get();
        TTAdNative ttan;
        if (activity == null || activity.isFinishing()) {
            loadCallback.onFailed(this, 992012, "Activity为空或Finished");
        } else if ((ttan = TTAdSdk.getAdManager().createAdNative(activity)) == null) {
            loadCallback.onFailed(this, 992006, "渠道初始化未完成");
        } else {
            try {
                TTAdNative ttAdNative = ttan;
                AdSlot.Builder builder = new AdSlot.Builder()
                        .setCodeId(adConfig.codeId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(1f, 1f)
                        .setUserData(adParams.userData)
                        .setOrientation(TTAdConstant.VERTICAL);

                // Media extra is set only when enabled and mediaExtraVersion is above 1, the same
                // rule that applies to the mediation extra below.
                if (adParams.mediaExtraEnabled && adParams.mediaExtraVersion > 1) {
                    builder.setMediaExtra(adParams.mediaExtra);
                }
                //gromore中处理 TT MediationAdSlot
                try {
                    // The mediation slot is built in its own try block, so any throwable there is
                    // swallowed and the request is sent without it.
                    MediationAdSlot.Builder mediationAdSlotBuilder = new MediationAdSlot.Builder()
                            .setMuted(adParams.muted)
                            .setBidNotify(true);
                    if (adParams.mediaExtraEnabled && adParams.mediaExtraVersion > 1) {
                        mediationAdSlotBuilder.setExtraObject("gromoreExtra", adParams.mediaExtra);
                    }
                    builder.setMediationAdSlot(mediationAdSlotBuilder.build());
                } catch (Throwable e) {
                }
                ttAdNative.loadRewardVideoAd(builder.build(), this);
            } catch (Throwable e) {
                Logger2.error(TAG, "loadRewardVideoAd error", e);
                loadCallback.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // Returning when loadCallback is null, and nulling it at the end, limits error reporting
        // to one time per instance.
        if (loadCallback == null) {
            return;
        }
        loadCallback.onFailed(this, code, message);
        AdReporter.report(adConfig, AdReporter.EVENT_ERROR, code, message);
        loadCallback = null;
    }

    /**
     * This callback is left empty on purpose, because success is handled in
     * onRewardVideoCached(TTRewardVideoAd) once the video is cached.
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
    }

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
        if (loadCallback == null) {
            return;
        }
        if (ad == null) {
            loadCallback.onFailed(this, 992008, "渠道返回为空");
            AdReporter.report(adConfig, AdReporter.EVENT_ERROR, 992008, "渠道返回为空");
        } else {

            try {
                // reward_filter defaults to 0, which lets every type through. A value above 4
                // rejects every type, 2 rejects type 0, and 1 rejects types 1 and 2. For example,
                // filter 1 with type 2 fails with 992009, while filter 3 with any type passes.
                int filter = adConfig.settings.getInt("reward_filter", 0);
                int type = ad.getRewardVideoAdType();
                if (filter > 4 || (filter == 2 && type == 0) || (filter == 1 && (type == 2 || type == 1))) {
                    loadCallback.onFailed(this, 992009, "返回类型不匹配");
                    AdReporter.report(adConfig, AdReporter.EVENT_ERROR, 992009, "");
                    Logger2.info(TAG, "filter = " + filter + " && type = " + type);
                    return;
                }
            } catch (Throwable e) {

            }
            this.ad = ad;
            loadCallback.onLoaded(this);
        }
    }


    public static class TtRewardedAdWrapper extends Bridge implements TTRewardVideoAd.RewardAdInteractionListener {
        public TTRewardVideoAd ad;

        /**
         * Takes the ad and drops the provider's activity and ad references, so the provider's
         * checkAdValidity then returns false.
         */
        public TtRewardedAdWrapper(TtRewardedAd ttAd) {
            super(ttAd);
            ad = ttAd.ad;
            //释放保留的一些元素的引用
            ttAd.activityRef = null;
            ttAd.ad = null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The interaction listener is attached only at show time. The reference is then
                // nulled whatever the outcome, so the ad can be shown only once.
                ad.setRewardAdInteractionListener(this);
                ad.showRewardVideoAd(activity);
            } catch (Throwable e) {
                Logger2.error(TAG, "showRewardVideoAd error", e);
                notifyError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            ad = null;
        }

        @Override
        public boolean isValid() {
            return ad != null && ad.getExpirationTimestamp() > System.currentTimeMillis();
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
        }

        @Override
        public void onAdVideoBarClick() {
            onAdClick();
        }

        @Override
        public void onAdClose() {
            try {
                if (ad != null && ad.getMediationManager() != null) {
                    ad.getMediationManager().destroy();
                }
            } catch (Throwable e) {

            }

            super.onAdClose();
        }

        @Override
        public void onVideoComplete() {
            // A completed video is forwarded to the Bridge through finishAd.
            finishAd();
        }

        @Override
        public void onVideoError() {
            // A playback error is reported through reportEvent and is also passed to the caller
            // through notifyError, both with code 993006.
            reportEvent(993006, "onVideoError");
            notifyError(993006, "onVideoError");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int i, Bundle bundle) {
            // The result is sent even when isRewardValid is false; in that case the only other
            // effect is an info log.
            sendResult();
            if (!isRewardValid) {
                Logger2.info(TAG, "isRewardValid == false");
            }
        }

        @Override
        public void onSkippedVideo() {

        }
    }
}
