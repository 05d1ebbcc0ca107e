/*
 * Requests an interstitial ad from the KsAdSDK load manager and exposes it both for display and
 * for bidding. loadAd parses the slot's position id as a number and sends the request. The SDK
 * replies through onInterstitialAdLoad or onError, each of which answers the callback once and
 * then clears it. While the adapter still holds the ad, getEcpm and sendBiddingNotification work
 * on it. createWrapper then moves the ad and the sound setting into a wrapper, which sets itself
 * as the interaction listener when shown and maps click, close and video-error events onto the
 * base reporting methods.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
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

/**
 * 快手渠道适配器
 */
public class KsInterstitialAdapter extends BaseInterstitialAdapter implements AdProvider<ZJInterstitialAd>,
        KsLoadManager.InterstitialAdListener {
    public static final String LOG_TAG = "--303";
    /**
     * Set by the first usable ad in a load result and set back to null once a wrapper takes it.
     */
    public KsInterstitialAd ksAd;

    public KsInterstitialAdapter(AdLoader.LoadListener<ZJInterstitialAd> callback, String relPlacementId,
                          AdSlot2 adConfig, AdContext context, boolean biddingMode) {
        super(callback, relPlacementId, adConfig, context, biddingMode);
    }

    @Override
    public ZJInterstitialAd createWrapper() {
        return new KsInterstitialAdWrapper(this);
    }

    public static class KsInterstitialAdWrapper extends BaseInterstitialAd implements KsInterstitialAd.AdInteractionListener {
        public KsInterstitialAd ksAd;
        public final boolean videoSoundEnabled;

        public KsInterstitialAdWrapper(KsInterstitialAdapter parent) {
            super(parent);
            this.ksAd = parent.ksAd;
            // The sound preference is captured from loadParams when the wrapper is built and
            // applied only when the video config is created at show time.
            this.videoSoundEnabled = parent.loadParams.soundOn;
            parent.ksAd = null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                ksAd.setAdInteractionListener(this);
                // The play config carries the captured sound flag, so muting cannot change between
                // wrapping and showing.
                ksAd.showInterstitialAd(activity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(videoSoundEnabled).build());
            } catch (Throwable t) {
                Logger2.error(LOG_TAG, "showInterstitialAd error", t);
                reportFailure(993002, LOG_TAG + "_" + t.getClass().getSimpleName());
            }
            // Dropped after any show attempt, so isValid turns false and the wrapper cannot show
            // the same ad twice.
            ksAd = null;
        }

        @Override
        public boolean isValid() {
            return ksAd != null;
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onAdClosed() {
            // Bid success is reported when the ad closes, before the base close handling.
            reportBidSuccess();
            onAdClose();
        }

        @Override
        public void onPageDismiss() {}

        @Override
        public void onVideoPlayError(int code, int extra) {
            // Both numbers are kept in the failure text; code 5 with extra 2 is reported as
            // "onVideoPlayError:5|2".
            reportPlayError(code, Integer.toString(extra));
            reportFailure(993006, "onVideoPlayError:"+code+"|"+extra);
        }

        @Override
        public void onSkippedAd() {
        }

        @Override
        public void onVideoPlayEnd() {}

        @Override
        public void onVideoPlayStart() {}
    }

    @Override
    public int getEcpm() {
        try {
            if (ksAd != null) {
                return ksAd.getECPM();
            }
        } catch (Throwable t) {
            Logger2.error(LOG_TAG, "", t);
        }
        return 0;
    }

    @Override
    public void sendBiddingNotification(boolean isBidWinAd, int intParam, int winPrice, int lossPrice, int reason) {
        // A win passes intParam and winPrice to the ad; all failures on this path are swallowed.
        if (isBidWinAd) {
            try {
                ksAd.setBidEcpm(intParam, winPrice);
            } catch (Throwable ignore) {
                try {   // 通过反射调用
                    Method dMethod = ksAd.getClass().getDeclaredMethod("", int.class);
                    dMethod.invoke(ksAd, winPrice);
                } catch (Throwable ignored) {
                }
            }
        } else {
            try {
                // A loss is reported only while the ad is present: AdCodeMapper turns reason,
                // lossPrice and intParam into the code and reason pair the SDK expects.
                if (ksAd != null) {
                    Pair<Integer, AdExposureFailedReason> pair =
                            AdCodeMapper.buildKwadExposureFailedReason(reason, lossPrice, intParam);
                    ksAd.reportAdExposureFailed(pair.first, pair.second);
                }
            } catch (Throwable t) {
                Logger2.warn(LOG_TAG, "", t);
            }
        }
    }

    @Override
    public boolean isAdReady() {
        return ksAd != null;
    }

    @Override
    public void loadAd() {
        if (callback == null) return;
        KsLoadManager manager = KsAdSDK.getLoadManager();

        if (manager == null) {
            callback.onFailed(this, 992006, "");
        } else {
            long ksPosId;
            try {
                // The position id must be numeric: "12345" becomes 12345L, while "abc" fails the
                // load with 992007 before any request.
                ksPosId = Long.parseLong(adConfig.posId);
            } catch (NumberFormatException n) {
                callback.onFailed(this, 992007, "");
                return;
            }
            try {
                KsScene scene = new KsScene.Builder(ksPosId).screenOrientation(1).build();
                manager.loadInterstitialAd(scene, this);
            } catch (Throwable t) {
                Logger2.error(LOG_TAG, "loadInterstitialAd error", t);
                callback.onFailed(this, 992002, LOG_TAG+"_"+t.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
        // Takes the first non-null ad in the list; for [null, adB] adB is used, while an empty or
        // all-null list fails with 992008.
        if (callback != null) {
            if (list != null && list.size() > 0) {
                for (KsInterstitialAd ksAd : list) {
                    if (ksAd != null) {
                        this.ksAd = ksAd;
                        callback.onLoaded(this);
                        callback = null;
                        return;
                    }
                }
            }
            callback.onFailed(this, 992008, "渠道返回为空");
        }
        // Clears the callback on the failure path too, so a late second reply cannot report again.
        callback = null;
    }

    @Override
    public void onError(int code, String message) {
        // Only the first error reaches the callback and the error report; later calls find the
        // callback null.
        if (callback != null) {
            callback.onFailed(this, code, message);
            AdReporter.reportError(adConfig, AdReporter.EVENT_ERROR, code, message);
        }
        callback = null;
    }

    @Override
    public void onRequestResult(int i) {
    }
}
