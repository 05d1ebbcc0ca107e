/*
 * Adapts a UnifiedInterstitialAD full-screen interstitial to the splash-ad base class and to
 * bidding. loadAd discards any previous ad and creates a new one with this wrapper as its
 * listener. It sets video options, then fetches. The SDK answers with onRenderSuccess, which sets
 * isReady and reports the ad as loaded, or with onRenderFail or onNoAD, which report load errors.
 * show presents only an ad that exists with isReady set, and later SDK events are forwarded to
 * adCallback. getStatusCode and reportStatus expose the ad's eCPM and pass bid win or loss results
 * back to the SDK.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;

import java.util.HashMap;

/**
 * 插屏
 */
public class InterstitialAdWrapper extends BaseSplashAd implements BidStatus, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    /**
     * Log tag; with a trailing underscore it also prefixes load errors given to LoadErrorReporter.
     */
    public static final String INTERSTITIAL_ERROR_TAG = "-102";
    /**
     * Replaced on every loadAd and null before the first load; also read by the bidding methods.
     */
    public UnifiedInterstitialAD interstitialAd;

    public InterstitialAdWrapper(Activity activity, AdLoadListener adRequest,
                                 AdEventListener adCallback, String posId, AdSlot2 uuid) {
        super(activity, adRequest, adCallback, posId, uuid);
    }

    @Override
    public void show(ViewGroup container) {
        try {
            // isReady is set only by onRenderSuccess and cleared at the start of each loadAd, so
            // an ad that is still loading or failed to render is refused with a show error.
            if (interstitialAd != null && isReady) {
                // 2: video ad pattern
                if (interstitialAd.getAdPatternType() == 2) {
                    // The media listener routes video errors to onVideoError and is attached only
                    // for video ads.
                    interstitialAd.setMediaListener(this);
                }
                // The download confirmation listener is attached only when the slot config asks
                // for it.
                if (callback.config.needDownloadConfirm()) {
                    interstitialAd.setDownloadConfirmListener(DownloadConfirmHolder.listener);
                }
                interstitialAd.showFullScreenAD(activityRef.get());
            } else {
                if (adCallback != null) {
                    adCallback.onShowError(
                            callback,
                            993003,
                            ""
                    );
                }
            }
        } catch (Throwable e) {
            Logger2.error(INTERSTITIAL_ERROR_TAG, "showAd error", e);
            if (adCallback != null) {
                AdErrorReporter.report(
                        e,
                        "",
                        adCallback,
                        callback,
                        993002
                );
            }
        }
    }

    @Override
    public void loadAd() {
        if (adRequest == null) return;
        // A missing or finishing activity cannot host the ad, so the load fails at once with a
        // fixed code.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadError(
                    callback,
                    992012,
                    "Activity为空或Finished"
            );
            return;
        }
        // The previous ad is closed and destroyed before it is replaced; failures there are only
        // logged, so the new load still goes ahead.
        if (interstitialAd != null) {
            try {
                interstitialAd.close();
                interstitialAd.destroy();
            } catch (Throwable e) {
                Logger2.error(INTERSTITIAL_ERROR_TAG, "close error", e);
            }
            interstitialAd = null;
        }
        // Cleared here so show refuses the new ad until it has rendered.
        isReady = false;
        try {
            interstitialAd = new UnifiedInterstitialAD(
                    activityRef.get(),
                    callback.posId,
                    this
            );
            // Videos autoplay muted and the detail page is not muted; video length is capped with
            // setMaxVideoDuration(60).
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setAutoPlayPolicy(1)
                    .setDetailPageMuted(false)
                    .build();
            interstitialAd.setVideoOption(option);
            interstitialAd.setMaxVideoDuration(60);
            interstitialAd.loadFullScreenAD();
        } catch (Throwable e) {
            // Construction or fetch exceptions become a load error through LoadErrorReporter.
            Logger2.error(INTERSTITIAL_ERROR_TAG, "loadFullScreenAD error", e);
            LoadErrorReporter.report(
                    e,
                    INTERSTITIAL_ERROR_TAG + "_",
                    adRequest,
                    callback,
                    992002
            );
        }
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(long duration) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {

    }

    /**
     * Because the media listener is set only for video ads, this reports their playback errors as
     * show errors plus an error event.
     */
    @Override
    public void onVideoError(AdError adError) {
        if (adCallback != null) {
            adCallback.onShowError(
                    callback,
                    adError.getErrorCode(),
                    adError.getErrorMsg()
            );
            AdReporter.report(callback,
                    AdReporter.EVENT_ERROR,
                    adError.getErrorCode(),
                    adError.getErrorMsg()
            );
        }
    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }

    /**
     * Receiving the ad does not count as loaded here; loading completes at onRenderSuccess.
     */
    @Override
    public void onADReceive() {

    }

    @Override
    public void onVideoCached() {

    }

    /**
     * No fill is reported to the load listener and to error reporting with the SDK's code and
     * message.
     */
    @Override
    public void onNoAD(AdError adError) {
        if (adRequest != null) {
            adRequest.onLoadError(callback, adError.getErrorCode(), adError.getErrorMsg());
            AdReporter.report(callback,
                    AdReporter.EVENT_ERROR,
                    adError.getErrorCode(),
                    adError.getErrorMsg()
            );
        }
    }

    /**
     * A render failure is treated as a load failure, with the fixed code 6000 and an empty
     * message.
     */
    @Override
    public void onRenderFail() {
        if (adRequest != null) {
            adRequest.onLoadError(callback, 6000, "");
            AdReporter.report(callback, AdReporter.EVENT_ERROR, 6000, "");
        }
    }

    /**
     * Only this callback makes the ad showable; isReady is set before onLoaded so that a show
     * triggered from onLoaded passes the check.
     */
    @Override
    public void onRenderSuccess() {
        if (adRequest != null) {
            isReady = true;
            adRequest.onLoaded(callback, this);
        }
    }

    @Override
    public void onADOpened() {
        if (adCallback != null) {
            adCallback.onShow(callback);
        }
    }

    /**
     * Exposure is forwarded to the event listener as onReward with no data.
     */
    @Override
    public void onADExposure() {
        if (adCallback != null) {
            adCallback.onReward(
                    callback,
                    null
            );
        }
    }

    @Override
    public void onADClicked() {
        if (adCallback != null) {
            adCallback.onClick(callback);
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        if (adCallback != null) {
            adCallback.onClose(callback);
        }
    }

    /**
     * The bid price is the SDK's eCPM for the current ad, or -2 when there is no ad or the call
     * throws.
     */
    @Override
    public int getStatusCode() {
        try {
            if (interstitialAd != null) {
                return interstitialAd.getECPM();
            }
        } catch (Throwable e) {
            Logger2.error(INTERSTITIAL_ERROR_TAG, "", e);
        }
        return -2;
    }

    /**
     * On a win, the map form is tried first, with expectCostPrice set to winPrice and
     * highestLossPrice to lossPrice; if that throws, the single-price form is sent with lossPrice.
     * On a loss, winPrice, the reason from toLossReason and a fixed "2" are sent. Any other
     * failure is only logged.
     */
    @Override
    public void reportStatus(boolean isWin,
                             int winPrice,
                             int lossPrice,
                             int declineCode,
                             int bidFailReason) {
        try {
            if (interstitialAd == null) return;
            if (isWin) {
                try {
                    HashMap<String, Object> ext = new HashMap<>();
                    ext.put("expectCostPrice", winPrice);
                    ext.put("highestLossPrice", lossPrice);
                    interstitialAd.sendWinNotification(ext);
                } catch (Throwable e) {
                    interstitialAd.sendWinNotification(lossPrice);
                }
            } else {
                interstitialAd.sendLossNotification(winPrice, toLossReason(bidFailReason), "2");
            }
        } catch (Throwable e) {
            Logger2.warn(INTERSTITIAL_ERROR_TAG, "sendNotification error", e);
        }
    }

    /**
     * Identifies this bidder by its placement id, or by an empty string when no slot is attached.
     */
    @Override
    public String getName() {
        return callback != null ? callback.posId : "";
    }
}
