/*
 * Loads and shows KsAdSDK rewarded videos and takes part in bidding through AdProvider. loadAd
 * checks the SDK's load manager, parses the numeric position id and requests a scene with this
 * wrapper as listener. onRewardVideoAdLoad keeps the first non-null ad, and both load callbacks
 * clear loadCallback so the outcome is reported once. getEcpm and reportBid read and report bid
 * prices on the held ad. createAd moves the ad into a KsRewardedAdImpl, which shows it with the
 * configured sound setting and turns SDK playback events into reward, finish, click, close and
 * error calls on Bridge.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class KsRewardedAd extends BaseRewardedAd implements AdProvider<ZJRewardedAd>, KsLoadManager.RewardVideoAdListener {
    public static final String logTag = "--203";

    public KsRewardedAd(LoadListener<ZJRewardedAd> loadCallback, String adn, AdSlot2 adSlot, AdConfig adParams) {
        super(loadCallback, adn, adSlot, adParams);
    }

    public KsRewardVideoAd rewardVideoAd;

    @Override
    public boolean checkAdValidity() {
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }

        // A null load manager means the SDK cannot load yet, so failure 992006 is reported without
        // making a request.
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            loadCallback.onFailed(this, 992006, "渠道初始化未完成");
            return;
        }

        long posId = 0;
        try {
            // The SDK takes a long position id, so a non-numeric config such as "abc" fails with
            // 992007 before any request is made.
            posId = Long.parseLong(adConfig.posId);
        } catch (NumberFormatException e) {
            loadCallback.onFailed(this, 992007, "渠道配置错误");
            return;
        }

        try {
            KsScene.Builder builder = new KsScene.Builder(posId)
                    .screenOrientation(1);

            // Reward-callback extras carry thirdUserId and extraData only when extras exist and
            // extraLevel is above 1.
            if (adParams.hasExtra && adParams.extraLevel > 1) {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("thirdUserId", adParams.thirdUserId);
                extra.put("extraData", adParams.extraData);
                builder.rewardCallbackExtraData(extra);
            }
            loadManager.loadRewardVideoAd(builder.build(), this);
        } catch (Throwable error) {
            Logger2.error(logTag, "loadRewardVideoAd error", error);
            loadCallback.onFailed(this, 992002, logTag + '_' + error.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String message) {
        if (loadCallback != null) {
            loadCallback.onFailed(this, code, message);
            AdReporter.report(adConfig, AdReporter.EVENT_ERROR, code, message);
        }
        // Cleared even when it is already null, so any later load callback is ignored.
        loadCallback = null;
    }

    @Override
    public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adWrapList) {

    }

    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adWrapList) {
        if (loadCallback != null) {
            // Scans in order and takes the first non-null entry; for a list [null, adA, adB], adA
            // is kept and adB is dropped.
            if (adWrapList != null && adWrapList.size() > 0) {
                for (KsRewardVideoAd item : adWrapList) {
                    if (item != null) {
                        rewardVideoAd = item;

                        loadCallback.onLoaded(this);
                        loadCallback = null;

                        return;
                    }
                }
            }

            // Reached for a null list, an empty list or a list holding only nulls.
            loadCallback.onFailed(this, 992008, "渠道返回为空");
        }

        loadCallback = null;
    }

    @Override
    public int getEcpm() {
        try {
            if (rewardVideoAd != null) {
                // Returns 0 when no ad is held or the SDK throws, so a missing price reads as
                // zero.
                return rewardVideoAd.getECPM();
            }
        } catch (Throwable error) {
            Logger2.error(logTag, "hECPM error", error);
        }
        return 0;
    }

    @Override
    public void reportBid(boolean isWin, int ecpm, int winEcpm, int ecpmRatio, int winCid) {
        if (isWin) {
            try {
                // A win reports both this ad's ecpm and the winning price.
                rewardVideoAd.setBidEcpm(ecpm, winEcpm);
            } catch (Throwable e) {
                // fall back to the single-argument setBidEcpm via reflection
                try {
                    Method method = rewardVideoAd.getClass().getDeclaredMethod("setBidEcpm", int.class);
                    method.invoke(rewardVideoAd, winEcpm);
                } catch (Throwable ignore) {
                }
            }
        } else {
            try {
                if (rewardVideoAd != null) {
                    // A loss is reported as an exposure failure, with the code and reason built by
                    // AdCodeMapper from the winner's cid, the ecpm ratio and this ad's ecpm.
                    Pair<Integer, AdExposureFailedReason> pair = AdCodeMapper.buildKwadExposureFailedReason(winCid, ecpmRatio, ecpm);
                    rewardVideoAd.reportAdExposureFailed(pair.first, pair.second);
                }
            } catch (Throwable error) {
                Logger2.warn(logTag, "setBidEcpm error", error);
            }
        }
    }

    public static class KsRewardedAdImpl extends Bridge implements KsRewardVideoAd.RewardAdInteractionListener {
        public KsRewardVideoAd rewardVideoAd;

        public KsRewardedAdImpl(KsRewardedAd adWrap) {
            super(adWrap);
            // Ownership moves to the Impl; the wrapper's field is nulled, so checkAdValidity and
            // the bidding calls on the wrapper no longer see this ad.
            this.rewardVideoAd = adWrap.rewardVideoAd;
            adWrap.rewardVideoAd = null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                rewardVideoAd.setRewardAdInteractionListener(this);

                // Sound follows adParams.videoSoundEnabled, and other play settings keep the SDK
                // defaults.
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(adParams.videoSoundEnabled)
                        .build();
                rewardVideoAd.showRewardVideoAd(activity, config);
            } catch (Throwable error) {
                Logger2.error(logTag, "showRewardVideoAd error", error);
                notifyError(993002, logTag + '_' + error.getClass().getSimpleName());
            }
            onAdShow();
            // Dropping the reference after a show makes isValid false, so the same Impl cannot
            // show twice.
            this.rewardVideoAd = null;
        }

        @Override
        public boolean isValid() {
            return rewardVideoAd != null && rewardVideoAd.isAdEnable();
        }

        @Override
        public void onVideoPlayStart() {
        }

        @Override
        public void onVideoPlayEnd() {
            // Reaching the end of playback finishes the ad; the reward itself comes from
            // onRewardVerify.
            finishAd();
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            reportEvent(code, Integer.toString(extra));
            // The SDK's raw code and extra go to reportEvent, while the caller sees 993006 with
            // both values, e.g. code 2 and extra 5 give "onVideoPlayError:2|5".
            notifyError(993006, "onVideoPlayError:" + code + "|" + extra);
        }

        @Override
        public void onPageDismiss() {
            onAdClose();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onRewardVerify() {
            sendResult();
        }

        @Override
        public void onVideoSkipToEnd(long skipTimeMs) {
        }

        @Override
        public void onRewardStepVerify(int taskType, int currentTaskStatus) {
        }

        @Override
        public void onExtraRewardVerify(int extraRewardType) {
        }
    }

    @Override
    public ZJRewardedAd createAd() {
        return new KsRewardedAdImpl(this);
    }
}
