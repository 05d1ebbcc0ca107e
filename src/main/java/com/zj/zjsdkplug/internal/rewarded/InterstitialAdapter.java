/*
 * Loads a Google Mobile Ads interstitial and serves it through the rewarded-ad interface. loadAd
 * posts to the main looper, calls InterstitialAd.load, keeps the ad in interstitialAd and reports
 * the adapter to loadCallback, or reports the failure and drops the callback. createAd moves the
 * ad into a one-shot wrapper. showAd installs a full-screen callback that maps click, impression,
 * show failure and dismissal onto Bridge calls. Because this show takes no reward listener, the
 * reward is signalled when the ad is dismissed.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

public class InterstitialAdapter extends BaseRewardedAd {

    public static final String LOG_TAG = "--221";

    public static class InterstitialAdWrapper extends Bridge {

        public InterstitialAd interstitialAd;

        /**
         * Transfers the ad so the adapter no longer holds it, leaving checkAdValidity false after
         * this constructor.
         */
        public InterstitialAdWrapper(InterstitialAdapter ownerAd) {
            super(ownerAd);
            interstitialAd = ownerAd.interstitialAd;
            ownerAd.interstitialAd = null;
        }

        @Override
        public boolean isValid() {
            return interstitialAd != null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));
                // Show takes only the activity, so no earned-reward event exists and the reward is
                // raised in onAdDismissedFullScreenContent instead.
                interstitialAd.show(activity);
            } catch (Throwable t) {
                Logger2.error(LOG_TAG, "show error", t);
                // Any throw, including calling showAd twice, is turned into error 993002 with the
                // tag and exception class.
                notifyError(993002, LOG_TAG + "_" + t.getClass().getSimpleName());
            }
            // Nulled after every attempt, so the wrapper is single-use and isValid then reports
            // false.
            interstitialAd = null;
        }

        public static class InterstitialFullScreenCallback extends FullScreenContentCallback {

            public InterstitialAdWrapper owner;

            public InterstitialFullScreenCallback(InterstitialAdWrapper owner) {
                this.owner = owner;
            }

            @Override
            public void onAdClicked() {
                if (owner != null) {
                    owner.onAdClick();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (owner != null) {
                    // Any dismissal counts as completion: sendResult runs first and onAdClose
                    // second, so the result is delivered before the close.
                    owner.sendResult();
                    owner.onAdClose();
                }
                // Clearing owner makes every later callback a no-op and frees the wrapper.
                owner = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (owner != null) {
                    owner.reportEvent(adError.getCode(), adError.getMessage());
                    // On a failed show the event is recorded and the caller is notified with the
                    // SDK's own code and message.
                    owner.notifyError(adError.getCode(), adError.getMessage());
                }
            }

            @Override
            public void onAdImpression() {
                if (owner != null) {
                    owner.onAdShow();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {

            }
        }

    }

    /**
     * Holds the loaded interstitial only between onAdLoaded and createAd.
     */
    public InterstitialAd interstitialAd;

    public InterstitialAdapter(LoadListener<ZJRewardedAd> loadCallback, String adPosId, AdSlot2 adSlot, AdConfig adParams) {
        super(loadCallback, adPosId, adSlot, adParams);
    }

    @Override
    public ZJRewardedAd createAd() {
        return new InterstitialAdWrapper(this);
    }

    @Override
    public boolean checkAdValidity() {
        return interstitialAd != null;
    }

    @Override
    public void loadAd() {
        // Returns at once when no listener is set, for example after a failed load cleared it.
        if (loadCallback == null) {
            return;
        }
        // Main-looper post keeps the load on the main thread no matter which thread asked for it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Context context = SdkCore.InstanceHolder.getInstance().getContext();
                if (context == null) {
                    loadCallback.onFailed(InterstitialAdapter.this, 992012, "Activity为空或Finished");
                    return;
                }
                try {
                    InterstitialAd.load(context, adConfig.adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            // Set before onLoaded so createAd, if called from inside the listener,
                            // finds the ad.
                            interstitialAd = ad;
                            loadCallback.onLoaded(InterstitialAdapter.this);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            if (loadCallback == null) {
                                return;
                            }
                            loadCallback.onFailed(InterstitialAdapter.this, loadAdError.getCode(), loadAdError.getMessage());
                            AdReporter.report(adConfig, AdReporter.EVENT_ERROR, loadAdError.getCode(), loadAdError.getMessage());
                            // Drops the listener after one failure report, which makes later
                            // loadAd calls no-ops.
                            loadCallback = null;
                        }
                    });
                } catch (Throwable t) {
                    Logger2.error(LOG_TAG, "InterstitialAd.load error", t);
                    // Synchronous exceptions from load give 992002, such as
                    // "--221_IllegalStateException".
                    loadCallback.onFailed(InterstitialAdapter.this, 992002, LOG_TAG + "_" + t.getClass().getSimpleName());
                }
            }
        });
    }

}
