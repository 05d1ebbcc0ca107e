/*
 * Wraps a Sigmob WindInterstitialAd as a BaseSplashAd that takes part in bidding. loadAd builds a
 * request with keep-on enabled and registers this object as the listener. The load-success
 * callback sets mIsReady and hands the ad to the load listener, after which show can display it.
 * Bid results arrive through getStatusCode, which reports the eCPM, and reportStatus, and closing
 * the ad destroys the Sigmob object. Load errors go to adRequest and play errors to adCallback,
 * each also reported to AdReporter when that listener is set.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;

/**
 * Sigmob插屏
 */
public class SigmobInterstitialAd extends BaseSplashAd implements BidStatus, WindInterstitialAdListener {
    // the loaded ad is ready and not shown yet
    public boolean mIsReady;

    /**
     * Used as the log tag and as the prefix passed to LoadErrorReporter.
     */
    public static final String PLATFORM_TAG = "-114";
    /**
     * A new object is created on every loadAd, and the field is null until the first load attempt.
     */
    public WindInterstitialAd interstitialAd;

    public SigmobInterstitialAd(Activity activity, AdLoadListener adLoader,
                                AdEventListener callback, String placementId, AdSlot2 item) {
        super(activity, adLoader, callback, placementId, item);
    }

    @Override
    public void show(ViewGroup viewGroup) {
        try {
            // All three must hold: the object exists, the load-success flag is set, and Sigmob
            // reports the ad ready. Otherwise error 993003 goes to adCallback and nothing is
            // shown.
            if (interstitialAd != null && mIsReady && interstitialAd.isReady()) {
                interstitialAd.show(null);
            } else if (adCallback != null) {
                adCallback.onAdError(callback, 993003, "");
            }
        } catch (Throwable e) {
            Logger2.e(PLATFORM_TAG, "show error", e);
            if (adCallback != null)
                AdErrorReporter.report(e, "", adCallback, callback, 993002);
        }
    }

    @Override
    public void loadAd() {
        // The flag is cleared first, so an earlier load cannot be shown while this one is pending.
        mIsReady = false;
        // With no load listener there is no one to notify, so the load is skipped without any
        // report.
        if (adRequest == null) return;
        // The activity, held through a reference, must still exist and not be finishing; otherwise
        // the listener receives 992012.
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            //Sigmob 底层api
            try {
                WindInterstitialAdRequest request = new WindInterstitialAdRequest(callback.adId, "", null);
                request.setEnableKeepOn(true);

                // Each load replaces any earlier ad object.
                interstitialAd = new WindInterstitialAd(request);
                interstitialAd.setWindInterstitialAdListener(this);
                interstitialAd.loadAd();
            } catch (Throwable e) {
                Logger2.e(PLATFORM_TAG, "loadAd error", e);
                // A failure while building or loading the ad is reported as 992002 with the
                // tag-based prefix.
                LoadErrorReporter.report(e, PLATFORM_TAG + "_", adRequest, callback, 992002);
            }
        } else {
            adRequest.onAdLoadError(callback, 992012, "Activity为空或Finished");
        }
    }

    @Override
    public int getStatusCode() {
        // Returns the Sigmob eCPM string parsed as an int. A missing ad object gives -2, and so
        // does a value parseInt rejects, such as "12.5", whose exception is logged first.
        try {
            if (interstitialAd != null)
                return Integer.parseInt(interstitialAd.getEcpm());
        } catch (Throwable e) {
            Logger2.e(PLATFORM_TAG, "", e);
        }
        return -2;
    }

    @Override
    public void reportStatus(boolean win, int secondEcpm, int highEcpm, int highAppIdHash, int reason) {
        // Does nothing until an ad object exists, and any exception from the notifications is only
        // logged as a warning.
        try {
            if (interstitialAd == null) return;
            // On a win, the auction price sent is secondEcpm as a string and the highest loss
            // price is highEcpm minus 10, floored at 0; for example, highEcpm 300 gives 290 and
            // highEcpm 5 gives 0. The bid eCPM is then set to highEcpm. On a loss, the parameters
            // come from buildWinLossParams with reason and highAppIdHash.
            if (win) {
                //提交win
                HashMap<String, Object> options = new HashMap<>();
                options.put("AUCTION_PRICE", String.valueOf(secondEcpm));
                options.put("HIGHEST_LOSS_PRICE", Math.max(highEcpm - 10, 0));
                interstitialAd.sendWinNotificationWithInfo(options);
                interstitialAd.setBidEcpm(highEcpm);
            } else {
                //sigmob提交lose
                interstitialAd.sendLossNotificationWithInfo(buildWinLossParams(reason, highAppIdHash));
            }
        } catch (Throwable e) {
            Logger2.w(PLATFORM_TAG, "sendNotification error", e);
        }
    }

    @Override
    public String getName() {
        // Returns the placement id, or an empty string when callback is null.
        return callback == null ? "" : callback.adId;
    }


    /**
     * The preload callbacks are left empty; readiness comes only from onInterstitialAdLoadSuccess.
     */
    @Override
    public void onInterstitialAdPreLoadSuccess(String s) {

    }

    @Override
    public void onInterstitialAdPreLoadFail(String s) {

    }

    @Override
    public void onInterstitialAdLoadSuccess(String s) {
        // The flag gates show and is cleared again by the next loadAd.
        mIsReady = true;
        if (adRequest != null)
            adRequest.onAdLoaded(callback, this);
    }

    @Override
    public void onInterstitialAdPlayStart(String s) {
        // A play start triggers both onAdShow and onAdShowed, passing null to the second.
        if (adCallback != null) {
            adCallback.onAdShow(callback);
            adCallback.onAdShowed(callback, null);
        }
    }

    @Override
    public void onInterstitialAdPlayEnd(String s) {

    }

    @Override
    public void onInterstitialAdClicked(String s) {
        if (adCallback != null)
            adCallback.onAdClick(callback);
    }

    @Override
    public void onInterstitialAdClosed(String s) {
        // The listener is notified first and the Sigmob object is destroyed after; a failure in
        // destroy is only logged.
        if (adCallback != null)
            adCallback.onAdClose(callback);
        if (interstitialAd != null) {
            try {
                interstitialAd.destroy();
            } catch (Throwable e) {
                Logger2.e(PLATFORM_TAG, "destroy error", e);
            }
        }
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
        // Load errors are forwarded with Sigmob's own code and message, and they reach AdReporter
        // only when adRequest is set.
        if (adRequest != null) {
            adRequest.onAdLoadError(callback, windAdError.getErrorCode(), windAdError.getMessage());
            AdReporter.report(callback, AdReporter.EVENT_ERROR, windAdError.getErrorCode(), windAdError.getMessage());
        }
    }

    @Override
    public void onInterstitialAdPlayError(WindAdError windAdError, String s) {
        // Play errors likewise go to adCallback with Sigmob's code and message, and they reach
        // AdReporter only when adCallback is set.
        if (adCallback != null) {
            adCallback.onAdError(callback, windAdError.getErrorCode(), windAdError.getMessage());
            AdReporter.report(callback, AdReporter.EVENT_ERROR, windAdError.getErrorCode(), windAdError.getMessage());
        }
    }
}
