/*
 * Adapts a Google Mobile Ads rewarded interstitial to the interstitial provider contract. loadAd
 * posts to the main thread, takes a Context from ActivityHolder and calls
 * RewardedInterstitialAd.load; its callback either stores the ad and reports loaded, or reports
 * the failure and drops the adapter's callback. createAd moves the loaded ad into a
 * RewardedInterstitialShowAd, whose showAd attaches a content callback and a reward listener that
 * forward click, impression, dismissal, failure and earned reward to the show object. Each of the
 * two listeners stops forwarding after its final event, dismissal or reward.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.app.holder.ActivityHolder;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

public class RewardedInterstitialAdImpl extends BaseInterstitialAdapter {

    /**
     * Tag for log lines and prefix of the messages sent with codes 992002 and 993002.
     */
    public static final String LOG_TAG = "--323";
    /**
     * Set when the load succeeds and cleared when createAd hands it to a show object.
     */
    public RewardedInterstitialAd rewardedInterstitialAd;

    public RewardedInterstitialAdImpl(LoadListener<ZJInterstitialAd> callback,
                                      String placementId,
                                      AdSlot2 adConfig,
                                      AdContext loadParams,
                                      boolean silentLoad) {
        super(callback, placementId, adConfig, loadParams, silentLoad);
    }

    @Override
    public boolean isAdReady() {
        return rewardedInterstitialAd != null;
    }

    @Override
    public void loadAd() {
        if (callback == null) return;
        // The load runs on the main thread. The callback is checked again inside run because a
        // failure may have nulled it between post and run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                Context context = ActivityHolder.getInstance().getContext();
                // With no usable context the load fails with 992012 and no request is made.
                if (context == null) {
                    callback.onFailed(RewardedInterstitialAdImpl.this,
                            992012,
                            "Activity为空或Finished");
                    return;
                }
                try {
                    RewardedInterstitialAdLoadCallback loadCallback = new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                            // The ad is stored before reporting, so the listener can call
                            // isAdReady and createAd from inside onLoaded.
                            RewardedInterstitialAdImpl.this.rewardedInterstitialAd = rewardedInterstitialAd;
                            callback.onLoaded(RewardedInterstitialAdImpl.this);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            if (callback == null) return;
                            callback.onFailed(RewardedInterstitialAdImpl.this,
                                    loadAdError.getCode(),
                                    loadAdError.getMessage());
                            AdReporter.report(adConfig,
                                    AdReporter.EVENT_ERROR,
                                    loadAdError.getCode(),
                                    loadAdError.getMessage());
                            // Nulling the callback makes this failure final; a later loadAd
                            // returns at once.
                            callback = null;
                        }
                    };
                    // Loads with a default AdRequest, using the slot's adId as the ad unit id.
                    RewardedInterstitialAd.load(context,
                            adConfig.adId,
                            new AdRequest.Builder().build(),
                            loadCallback);
                } catch (Throwable e) {
                    Logger2.error(LOG_TAG, "InterstitialAd.load error", e);
                    // Throws from building or starting the load are reported as 992002 with the
                    // tag and exception class name.
                    callback.onFailed(RewardedInterstitialAdImpl.this,
                            992002,
                            LOG_TAG + "_" + e.getClass().getSimpleName());
                }
            }
        });
    }

    @Override
    public ZJInterstitialAd createAd() {
        return new RewardedInterstitialShowAd(this);
    }

    public static class RewardedInterstitialShowAd extends BaseInterstitialAd {

        public RewardedInterstitialShowAd(RewardedInterstitialAdImpl provider) {
            // Takes the loaded ad and clears the adapter's field, so isAdReady on the adapter
            // turns false.
            super(provider);
            this.rewardedInterstitialAd = provider.rewardedInterstitialAd;
            provider.rewardedInterstitialAd = null;
        }

        public RewardedInterstitialAd rewardedInterstitialAd;

        @Override
        public boolean isValid() {
            return rewardedInterstitialAd != null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The content callback is attached before show so that impression and click events
                // reach this object.
                rewardedInterstitialAd.setFullScreenContentCallback(new RewardedInterstitialCallback(this));
                rewardedInterstitialAd.show(activity, new RewardedInterstitialRewardListener(this));
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, "show error", e);
                reportFailure(993002,
                        LOG_TAG + "_" + e.getClass().getSimpleName());
            }
            // Cleared whether or not show threw, so isValid turns false and this object cannot
            // show the same ad twice; events keep arriving through the listeners' own owner
            // references.
            rewardedInterstitialAd = null;
        }

        public static class RewardedInterstitialCallback extends FullScreenContentCallback {

            /**
             * Cleared on dismissal, after which this callback forwards nothing more.
             */
            public RewardedInterstitialShowAd owner;

            public RewardedInterstitialCallback(RewardedInterstitialShowAd owner) {
                this.owner = owner;
            }

            @Override
            public void onAdClicked() {
                if (owner != null) owner.onAdClick();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (owner != null) owner.onAdClose();
                owner = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (owner != null) {
                    // A show failure is reported both as a play error and as a failure; the owner
                    // is kept.
                    owner.reportPlayError(adError.getCode(), adError.getMessage());
                    owner.reportFailure(adError.getCode(), adError.getMessage());
                }
            }

            @Override
            public void onAdImpression() {
                // The show is counted at impression; onAdShowedFullScreenContent below reports
                // nothing.
                if (owner != null) owner.onAdShow();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }

        }

        public static class RewardedInterstitialRewardListener implements OnUserEarnedRewardListener {

            public RewardedInterstitialShowAd owner;

            public RewardedInterstitialRewardListener(RewardedInterstitialShowAd owner) {
                this.owner = owner;
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                if (owner != null) {
                    // The bid success is reported when the user earns the reward, at most once
                    // because the owner is then cleared.
                    owner.reportBidSuccess();
                    owner = null;
                }
            }

        }

    }

}
