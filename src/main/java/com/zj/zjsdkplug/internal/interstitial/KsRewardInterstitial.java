/*
 * Loads a KsAdSDK reward video and shows it through the interstitial interface. loadAd parses the
 * slot id into a KsScene and calls loadRewardVideoAd. The SDK answers with onRewardVideoAdLoad or
 * onError; each reports once and then clears callback. The loaded video sits in ad for pricing,
 * readiness and bid reporting until createAd hands it to a KsRewardAd. That ad plays the video
 * once and forwards show, click, close and play errors to the base ad. Unlike a plain close, a
 * reward verification is what reports the bid as won.
 */
package com.zj.zjsdkplug.internal.interstitial;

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
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Method;
import java.util.List;

public class KsRewardInterstitial extends BaseInterstitialAdapter implements
        AdProvider<ZJInterstitialAd>, KsLoadManager.RewardVideoAdListener {

    public static final String logTag = "--305";

    /**
     * Holds the loaded reward video from onRewardVideoAdLoad until createAd takes and nulls it.
     * While it is null, getEcpm is 0 and isAdReady is false.
     */
    public KsRewardVideoAd ad;

    public KsRewardInterstitial(AdLoader.LoadListener<ZJInterstitialAd> callback, String invokedKey,
                                AdSlot2 adConfig, AdContext loadParams, boolean ifBidding) {
        super(callback, invokedKey, adConfig, loadParams, ifBidding);
    }

    @Override
    public ZJInterstitialAd createAd() {
        // Call only after a load succeeded; the adapter gives up its video here, so a later call
        // yields an ad whose isValid is false.
        return new KsRewardAd(this);
    }

    public static class KsRewardAd extends BaseInterstitialAd implements
            KsRewardVideoAd.RewardAdInteractionListener {

        public KsRewardVideoAd ad;
        public final boolean soundEnabled;

        public KsRewardAd(KsRewardInterstitial owner) {
            super(owner);
            // Moves the video into this ad and clears the adapter's copy, so the adapter no longer
            // reports itself ready.
            ad = owner.ad;
            // The sound flag is read once here and used for every play config this ad builds.
            soundEnabled = owner.loadParams.soundEnabled;
            owner.ad = null;
        }

        @Override
        public boolean isValid() {
            // Needs both a held video and a positive isAdEnable from the SDK; it is false after
            // showAd.
            return ad != null && ad.isAdEnable();
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // Registering this object first means reward, close and error events land in the
                // methods below.
                ad.setRewardAdInteractionListener(this);
                ad.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(soundEnabled)
                        .build());
            } catch (Throwable e) {
                Logger2.error(logTag, "showFullScreenVideoAd error", e);
                // A throw while showing becomes failure 993002, with the message built from the
                // tag and exception class, e.g. "--305_RuntimeException".
                reportFailure(993002, logTag + "_" + e.getClass().getSimpleName());
            }
            // Nulled on both success and failure, so the ad cannot be shown twice.
            ad = null;
        }

        @Override
        public void onPageDismiss() {
            // A close only closes the ad; unlike the full-screen variant, it reports no bid
            // success.
            onAdClose();
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            // Reported as a raw play error, with extra as text, and as failure 993006; code 5 with
            // extra 0 gives "onVideoPlayError:5|0".
            reportPlayError(code, Integer.toString(extra));
            reportFailure(993006, "onVideoPlayError:" + code + "|" + extra);
        }

        @Override
        public void onVideoPlayEnd() {
        }

        @Override
        public void onVideoPlayStart() {
            // The show event fires when the video starts playing.
            onAdShow();
        }

        @Override
        public void onRewardVerify() {
            // The bid is counted as won only once the SDK verifies the reward, so a video closed
            // before that reports no bid success.
            reportBidSuccess();
        }

        @Override
        public void onRewardStepVerify(int i, int i1) {
        }

        @Override
        public void onExtraRewardVerify(int i) {
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onVideoSkipToEnd(long l) {
        }

    }

    @Override
    public int getEcpm() {
        try {
            // Returns the video's price while one is held, and 0 if none is held or the SDK
            // throws.
            return null != ad ? ad.getECPM() : 0;
        } catch (Throwable e) {
            Logger2.error(logTag, "hECPM error", e);
            return 0;
        }
    }

    @Override
    public void reportBidResult(boolean bidSuccess, int slotEcpm, int win, int lossEcpm, int lossReason) {
        if (bidSuccess) {
            try {
                // A win passes the slot price and win value to the two-argument setBidEcpm.
                ad.setBidEcpm(slotEcpm, win);
            } catch (Throwable e3) {
                // fall back to the single-argument setBidEcpm through reflection
                try {
                    // If that throws, a one-argument setBidEcpm declared on the runtime class
                    // receives only win; any failure here is swallowed.
                    Method setBidEcpmMtd = ad.getClass().getDeclaredMethod("setBidEcpm", int.class);
                    setBidEcpmMtd.invoke(ad, win);
                } catch (Throwable ignore) {
                }
            }
        } else {
            try {
                if (null != ad) {
                    // For a loss, AdCodeMapper maps the reason and prices to the SDK's
                    // exposure-failure code and reason.
                    final Pair<Integer, AdExposureFailedReason> adExposureFailed =
                            AdCodeMapper.buildKwadExposureFailedReason(lossReason, lossEcpm, slotEcpm);
                    ad.reportAdExposureFailed(adExposureFailed.first, adExposureFailed.second);
                }
            } catch (Throwable e) {
                Logger2.warn(logTag, "setBidEcpm error", e);
            }
        }
    }

    @Override
    public boolean isAdReady() {
        return ad != null && ad.isAdEnable();
    }

    @Override
    public void loadAd() {
        // No listener means no load; it also blocks a repeat load after the result has been
        // reported.
        if (null == callback) {
            return;
        }
        KsLoadManager ksAdSDK = KsAdSDK.getLoadManager();
        if (null != ksAdSDK) {
            long posId;
            try {
                // A slot id that is not a long, e.g. "abc", is rejected with 992007 before the SDK
                // is called.
                posId = Long.parseLong(adConfig.slotId);
            } catch (NumberFormatException e) {
                callback.onFailed(this, 992007, "渠道配置错误");
                return;
            }
            try {
                // The outcome arrives asynchronously in onRewardVideoAdLoad or onError; only an
                // immediate throw maps to 992002.
                ksAdSDK.loadRewardVideoAd(new KsScene.Builder(posId)
                        .screenOrientation(1).build(), this);
            } catch (Throwable e) {
                Logger2.error(logTag, "loadRewardVideoAd error", e);
                callback.onFailed(this, 992002, logTag + "_" + e.getClass().getSimpleName());
            }
        } else {
            // A null load manager is reported as 992006.
            callback.onFailed(this, 992006, "渠道初始化未完成");
        }
    }

    @Override
    public void onError(int code, String message) {
        if (null == callback) {
            return;
        }
        // Notifies the listener, logs the error through AdReporter, then clears callback so a late
        // success is dropped.
        callback.onFailed(this, code, message);
        AdReporter.report(adConfig, AdReporter.EVENT_ERROR, code, message);
        callback = null;
    }

    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
        if (null != callback) {
            // Breaking out of the labelled block skips the empty-result failure once an ad is
            // kept.
            brk:
            {
                if (adList != null && adList.size() > 0) {
                    // Keeps the first non-null ad; e.g. [null, adA] keeps adA. A list that is
                    // null, empty or all nulls ends in 992008.
                    for (KsRewardVideoAd mAd : adList) {
                        if (null != mAd) {
                            ad = mAd;
                            callback.onLoaded(this);
                            // Cleared so that the listener hears exactly one result for this load.
                            callback = null;
                            break brk;
                        }
                    }
                }
                callback.onFailed(this, 992008, "渠道返回为空");
                callback = null;
            }
        }
    }

    /**
     * Left empty; the load result is taken from onRewardVideoAdLoad alone.
     */
    @Override
    public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adResultData) {
    }
}
