/*
 * Loads a Google Mobile Ads rewarded interstitial and offers it through the rewarded-ad interface.
 * loadAd hops to the main looper and calls RewardedInterstitialAd.load. A loaded ad gets optional
 * server-side verification, is stored in rewardedInterstitialAd and is announced through
 * loadCallback, while a failed load reports the error and discards the callback. createAd hands
 * the ad to a wrapper and empties the adapter's field. The wrapper's showAd links a full-screen
 * callback for click, impression, failure and dismissal, plus an earned-reward listener that calls
 * sendResult.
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
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

public class RewardedInterstitialAdapter extends BaseRewardedAd {

    public static final String LOG_TAG = "--222";

    public static class RewardedInterstitialAdWrapper extends Bridge {

        public RewardedInterstitialAd rewardedInterstitialAd;

        /**
         * After this constructor the ad lives only in the wrapper, and the adapter's
         * checkAdValidity returns false.
         */
        public RewardedInterstitialAdWrapper(RewardedInterstitialAdapter ownerAd) {
            super(ownerAd);
            rewardedInterstitialAd = ownerAd.rewardedInterstitialAd;
            ownerAd.rewardedInterstitialAd = null;
        }

        @Override
        public boolean isValid() {
            return rewardedInterstitialAd != null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The callback is attached before show so the wrapper receives the full-screen
                // events of this showing.
                rewardedInterstitialAd.setFullScreenContentCallback(new RewardedInterstitialFullScreenCallback(this));
                rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // Reward comes only from this listener. A dismissal without it calls
                        // onAdClose without sendResult.
                        sendResult();
                    }
                });
            } catch (Throwable t) {
                Logger2.error(LOG_TAG, "show error", t);
                // Any exception, including a repeat showAd on the cleared field, maps to 993002
                // with "--222_" and the exception class name.
                notifyError(993002, LOG_TAG + "_" + t.getClass().getSimpleName());
            }
            // Runs after success and after failure alike, so each wrapper shows once and isValid
            // is then false.
            rewardedInterstitialAd = null;
        }

        public static class RewardedInterstitialFullScreenCallback extends FullScreenContentCallback {

            public RewardedInterstitialAdWrapper owner;

            public RewardedInterstitialFullScreenCallback(RewardedInterstitialAdWrapper owner) {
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
                // Releasing owner on dismissal turns any later callback into a no-op.
                owner = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (owner != null) {
                    // The SDK's show error code and message are both recorded and forwarded to the
                    // caller.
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

            @Override
            public void onAdShowedFullScreenContent() {

            }
        }

    }

    /**
     * Loaded ad kept between onAdLoaded and createAd, and null otherwise.
     */
    public RewardedInterstitialAd rewardedInterstitialAd;

    public RewardedInterstitialAdapter(LoadListener<ZJRewardedAd> loadCallback, String adPosId, AdSlot2 adSlot, AdConfig adParams) {
        super(loadCallback, adPosId, adSlot, adParams);
    }

    @Override
    public ZJRewardedAd createAd() {
        return new RewardedInterstitialAdWrapper(this);
    }

    @Override
    public boolean checkAdValidity() {
        return rewardedInterstitialAd != null;
    }

    @Override
    public void loadAd() {
        // No listener, as after a failed load cleared it, means the request is skipped.
        if (loadCallback == null) {
            return;
        }
        // The main-looper post makes the load start on the main thread even when loadAd is called
        // from another thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Context context = SdkCore.InstanceHolder.getInstance().getContext();
                if (context == null) {
                    loadCallback.onFailed(RewardedInterstitialAdapter.this, 992012, "Activity为空或Finished");
                    return;
                }
                try {
                    RewardedInterstitialAd.load(context, adConfig.adUnitId, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedInterstitialAd rAd) {
                            AdConfig params = adParams;
                            // Verification is set only when enabled with a level of at least 2,
                            // and it is applied to the loaded ad before it is stored.
                            if (params.serverVerifyEnabled && params.serverVerifyLevel > 1) {
                                rAd.setServerSideVerificationOptions(
                                        new ServerSideVerificationOptions.Builder()
                                                .setCustomData(adParams.customData)
                                                .setUserId(adParams.userId)
                                                .build());
                            }
                            // The ad is assigned before onLoaded so that createAd works inside the
                            // listener.
                            rewardedInterstitialAd = rAd;
                            loadCallback.onLoaded(RewardedInterstitialAdapter.this);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            if (loadCallback == null) {
                                return;
                            }
                            loadCallback.onFailed(RewardedInterstitialAdapter.this, loadAdError.getCode(), loadAdError.getMessage());
                            AdReporter.report(adConfig, AdReporter.EVENT_ERROR, loadAdError.getCode(), loadAdError.getMessage());
                            // Nulling the listener limits the adapter to one failure report and
                            // disables further loadAd calls.
                            loadCallback = null;
                        }
                    });
                } catch (Throwable t) {
                    // Catches exceptions that load throws at once and maps them to code 992002.
                    Logger2.error(LOG_TAG, "RewardedInterstitialAd.load error", t);
                    loadCallback.onFailed(RewardedInterstitialAdapter.this, 992002, LOG_TAG + "_" + t.getClass().getSimpleName());
                }
            }
        });
    }

}
