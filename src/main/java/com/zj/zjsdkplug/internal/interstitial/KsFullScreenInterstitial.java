/*
 * Loads a KsAdSDK full-screen video and serves it through the interstitial interface. loadAd
 * builds a KsScene from the slot id and asks the SDK load manager. The SDK then answers through
 * onFullScreenVideoAdLoad or onError, and each of these reports to callback and clears it. The
 * loaded video stays in ad, where getEcpm, isAdReady and reportBidResult read it, until createAd
 * moves it into a KsFullScreenAd. That ad is single-use: showAd registers it as the interaction
 * listener, and playback start, click, close and play errors are forwarded to the base ad's
 * reporting methods.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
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

public class KsFullScreenInterstitial extends BaseInterstitialAdapter implements
        AdProvider<ZJInterstitialAd>, KsLoadManager.FullScreenVideoAdListener {

    public static final String logTag = "--304";

    /**
     * Set by onFullScreenVideoAdLoad and taken over and nulled by createAd. While it is null,
     * getEcpm returns 0, isAdReady returns false and a loss report is skipped.
     */
    public KsFullScreenVideoAd ad;

    public KsFullScreenInterstitial(AdLoader.LoadListener<ZJInterstitialAd> callback, String invokedKey,
                                    AdSlot2 adConfig, AdContext loadParams, boolean ifBidding) {
        super(callback, invokedKey, adConfig, loadParams, ifBidding);
    }

    @Override
    public ZJInterstitialAd createAd() {
        // Call only after a successful load: the new ad takes the video out of this adapter, so a
        // second call would build an ad with no video whose isValid is false.
        return new KsFullScreenAd(this);
    }

    public static class KsFullScreenAd extends BaseInterstitialAd implements
            KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        public KsFullScreenVideoAd ad;
        public final boolean soundEnabled;

        public KsFullScreenAd(KsFullScreenInterstitial owner) {
            super(owner);
            // The video passes to this ad, and the owner's reference is cleared so that only this
            // object drives it.
            ad = owner.ad;
            // The sound flag is read once here and later used to build the play config in showAd.
            soundEnabled = owner.loadParams.soundEnabled;
            owner.ad = null;
        }

        @Override
        public boolean isValid() {
            // Both a held video and the SDK's own isAdEnable check are required; once showAd has
            // run, this is false.
            return ad != null && ad.isAdEnable();
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The listener is set just before showing, so playback and close callbacks route
                // to the methods below.
                ad.setFullScreenVideoAdInteractionListener(this);
                ad.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(soundEnabled).build());
            } catch (Throwable e) {
                Logger2.error(logTag, "showFullScreenVideoAd error", e);
                // Any throw from the SDK becomes failure 993002, with the tag and the exception
                // class as the message, e.g. "--304_IllegalStateException".
                reportFailure(993002, logTag + "_" + e.getClass().getSimpleName());
            }
            // Cleared whether or not the show succeeded, which makes the ad single-use.
            ad = null;
        }

        @Override
        public void onPageDismiss() {
            // For this format a page close is what counts as a bid success, and it is reported
            // before onAdClose.
            reportBidSuccess();
            onAdClose();
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            // The play error goes out in two forms: the raw code with extra as text, and failure
            // 993006 with a message such as "onVideoPlayError:3|7" for code 3 and extra 7.
            reportPlayError(code, Integer.toString(extra));
            reportFailure(993006, "onVideoPlayError:" + code + "|" + extra);
        }

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onVideoPlayStart() {
            // The show event is tied to the start of video playback.
            super.onAdShow();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onVideoPlayEnd() {
        }

    }

    @Override
    public int getEcpm() {
        try {
            // A price exists only while the adapter still holds the video; if there is none, or
            // the SDK throws, the result is 0.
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
                // On a win, the slot price and the win value go to the two-argument setBidEcpm.
                ad.setBidEcpm(slotEcpm, win);
            } catch (Throwable e3) {
                // fall back to the single-argument setBidEcpm through reflection
                try {
                    // If the two-argument call throws, a one-argument setBidEcpm declared on the
                    // runtime class is tried with only win; anything thrown there is dropped.
                    Method setBidEcpmMtd = ad.getClass().getDeclaredMethod("setBidEcpm", int.class);
                    setBidEcpmMtd.invoke(ad, win);
                } catch (Throwable ignore) {
                }
            }
        } else {
            try {
                if (null != ad) {
                    // On a loss, AdCodeMapper turns the loss reason and both prices into the SDK's
                    // code and reason pair, which is then reported as an exposure failure.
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
        // With no listener there is nowhere to report to, so the method returns before any SDK
        // request; this also applies once a result has already been delivered.
        if (null == callback) {
            return;
        }
        KsLoadManager ksAdSDK = KsAdSDK.getLoadManager();
        if (null != ksAdSDK) {
            long posId;
            try {
                // The slot id must parse as a long; e.g. "12ab" fails with 992007 and no request
                // is made.
                posId = Long.parseLong(adConfig.slotId);
            } catch (NumberFormatException e) {
                callback.onFailed(this, 992007, "渠道配置错误");
                return;
            }
            try {
                // The result comes back later through onFullScreenVideoAdLoad or onError; only a
                // synchronous throw here becomes 992002.
                ksAdSDK.loadFullScreenVideoAd(new KsScene.Builder(posId)
                        .screenOrientation(1).build(), this);
            } catch (Throwable e) {
                Logger2.error(logTag, "loadFullScreenVideoAd error", e);
                callback.onFailed(this, 992002, logTag + "_" + e.getClass().getSimpleName());
            }
        } else {
            // An uninitialised SDK, which shows up as a null load manager, is reported as 992006.
            callback.onFailed(this, 992006, "渠道初始化未完成");
        }
    }

    @Override
    public void onError(int code, String message) {
        if (null == callback) {
            return;
        }
        // The failure goes to both the listener and AdReporter, and then callback is cleared so
        // that a late load result is ignored.
        callback.onFailed(this, code, message);
        AdReporter.report(adConfig, AdReporter.EVENT_ERROR, code, message);
        callback = null;
    }

    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
        if (null != callback) {
            // The labelled block lets the loop jump past the empty-result failure as soon as a
            // usable ad is found.
            brk:
            {
                if (adList != null && adList.size() > 0) {
                    // The first non-null entry wins; e.g. [null, adB, adC] keeps adB. A null list,
                    // an empty list or a list holding only nulls falls through to 992008.
                    for (KsFullScreenVideoAd mAd : adList) {
                        if (null != mAd) {
                            ad = mAd;
                            callback.onLoaded(this);
                            // Cleared so that each request reports to its listener at most once.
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
     * The result is decided in onFullScreenVideoAdLoad only; this callback is left empty.
     */
    @Override
    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adResultData) {
    }

}
