/*
 * Loads a Google Mobile Ads rewarded ad and gives it to the caller through a wrapper that shows it
 * and forwards its events. loadAd posts to the main looper and calls RewardedAd.load. On success
 * the ad is stored in rewardedAd and the adapter is reported through loadCallback. On failure the
 * error is reported and loadCallback is dropped. createAd must follow a successful load, because
 * the wrapper's constructor moves the ad out of the adapter, so only the wrapper holds it. On
 * show, full-screen callbacks and the earned-reward listener are turned into the wrapper's Bridge
 * calls.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

public class GoogleRewardedAdapter extends BaseRewardedAd {

    /**
     * Prefix for log lines and for the messages built in the catch blocks, such as
     * "--220_NullPointerException".
     */
    public static final String LOG_TAG = "--220";

    public static class RewardedAdWrapper extends Bridge {

        public RewardedAd rewardedAd;

        /**
         * Takes the ad and clears the adapter's field, so checkAdValidity becomes false and a
         * second createAd would get a wrapper whose isValid is false.
         */
        public RewardedAdWrapper(GoogleRewardedAdapter ownerAd) {
            super(ownerAd);
            rewardedAd = ownerAd.rewardedAd;
            ownerAd.rewardedAd = null;
        }

        @Override
        public boolean isValid() {
            return rewardedAd != null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The callback is installed before show so that every full-screen event of this
                // showing reaches the wrapper.
                rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback(this));
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // The reward comes from this listener, not from dismissal, so sendResult
                        // and onAdClose arrive as separate events.
                        sendResult();
                    }
                });
            } catch (Throwable t) {
                Logger2.error(LOG_TAG, "show error", t);
                // A second showAd after the field was cleared throws NullPointerException here and
                // becomes notifyError(993002, "--220_NullPointerException").
                notifyError(993002, LOG_TAG + "_" + t.getClass().getSimpleName());
            }
            // Cleared whether or not show threw, so the wrapper shows at most once and isValid is
            // false afterwards.
            rewardedAd = null;
        }

        public static class RewardedFullScreenCallback extends FullScreenContentCallback {

            public RewardedAdWrapper owner;

            public RewardedFullScreenCallback(RewardedAdWrapper owner) {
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
                    owner.onAdClose();
                }
                // Released after the close, so any later callback finds owner null and does
                // nothing.
                owner = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (owner != null) {
                    // Show failures are both reported and passed on as errors, and owner is kept
                    // here.
                    owner.reportEvent(adError.getCode(), adError.getMessage());
                    owner.notifyError(adError.getCode(), adError.getMessage());
                }
            }

            @Override
            public void onAdImpression() {
                if (owner != null) {
                    owner.onAdShow();
                }
            }

            /**
             * Left empty because the show event is taken from onAdImpression.
             */
            @Override
            public void onAdShowedFullScreenContent() {

            }
        }

    }

    /**
     * Loaded ad held from onAdLoaded until createAd. It is null before loading, after createAd and
     * after a failed load.
     */
    public RewardedAd rewardedAd;

    public GoogleRewardedAdapter(LoadListener<ZJRewardedAd> loadCallback, String adPosId, AdSlot2 adSlot, AdConfig adParams) {
        super(loadCallback, adPosId, adSlot, adParams);
    }

    @Override
    public ZJRewardedAd createAd() {
        return new RewardedAdWrapper(this);
    }

    @Override
    public boolean checkAdValidity() {
        return rewardedAd != null;
    }

    @Override
    public void loadAd() {
        // A null listener, for example after onAdFailedToLoad cleared it, makes the call do
        // nothing.
        if (loadCallback == null) {
            return;
        }
        // Posted to the main looper so the load starts on the main thread whatever thread called
        // loadAd. The result always arrives later.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Context context = SdkCore.InstanceHolder.getInstance().getContext();
                if (context == null) {
                    loadCallback.onFailed(GoogleRewardedAdapter.this, 992012, "Activity为空或Finished");
                    return;
                }
                try {
                    RewardedAd.load(context, adConfig.adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rAd) {
                            AdConfig params = adParams;
                            // Options are attached only when verification is enabled and the level
                            // is above 1: level 1 skips them, and level 2 sends userId and
                            // customData.
                            if (params.serverVerifyEnabled && params.serverVerifyLevel > 1) {
                                rAd.setServerSideVerificationOptions(
                                        new ServerSideVerificationOptions.Builder()
                                                .setCustomData(adParams.customData)
                                                .setUserId(adParams.userId)
                                                .build());
                            }
                            // Stored before onLoaded so that a listener calling createAd at once
                            // sees the ad.
                            rewardedAd = rAd;
                            loadCallback.onLoaded(GoogleRewardedAdapter.this);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            if (loadCallback == null) {
                                return;
                            }
                            loadCallback.onFailed(GoogleRewardedAdapter.this, loadAdError.getCode(), loadAdError.getMessage());
                            AdReporter.report(adConfig, AdReporter.EVENT_ERROR, loadAdError.getCode(), loadAdError.getMessage());
                            // Cleared after one failure is reported, so any later loadAd on this
                            // adapter returns at once.
                            loadCallback = null;
                        }
                    });
                } catch (Throwable t) {
                    Logger2.error(LOG_TAG, "RewardedAd.load error", t);
                    loadCallback.onFailed(GoogleRewardedAdapter.this, 992002, LOG_TAG + "_" + t.getClass().getSimpleName());
                }
            }
        });
    }

}
