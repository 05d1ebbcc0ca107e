/*
 * Wraps a rewarded interstitial ad from the Google Mobile Ads SDK behind the AdBase contract.
 * loadAd fetches the ad on the activity's UI thread, attaches server-side verification data taken
 * from the report request, and reports success or failure to adRequest. getStatus returns 1 only
 * while a loaded ad exists and the ready flag is set, so show presents the ad once and clears
 * ready, and a new loadAd is needed before the next show. Show-time events and rewards go to
 * eventListener, errors also go to AdReporter, and rewardedAd is dropped once the ad is dismissed
 * or fails to show.
 */
package com.zj.zjsdkplug.internal.reward;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.RewardReportRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class RewardInterstitial extends AdBase {
    public static final String TAG = "-222";

    /**
     * Held weakly so this wrapper does not keep the Activity alive; every use re-reads it, and
     * showAd passes whatever it holds at that moment.
     */
    public final WeakReference<Activity> activityRef;

    @Nullable
    public RewardedInterstitialAd rewardedAd;

    public RewardInterstitial(@Nullable Activity activity,
                       @Nullable AdLoadListener callback,
                       @Nullable AdEventListener listener,
                       String adPlanId,
                       AdSlot2 adSlotWithAdPlan,
                       RewardReportRequest request) {
        super(callback, listener, adPlanId, adSlotWithAdPlan, request);
        activityRef = new WeakReference<>(activity);
        // Tags this wrapper's extras with type 2, where RewardVideo uses 3.
        extras.put("type", 2);
    }

    @Override
    public void loadAd() {
        // Without adRequest there is nobody to report the load result to, so the load is skipped.
        if (adRequest == null) {
            return;
        }
        // A missing or finishing Activity fails the load at once with 992012 instead of starting a
        // load that needs that Activity.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadFail(adSlot, 992012, "Activity为空或Finished");
            return;
        }
        // Cleared before the asynchronous load so getStatus reports -1 until onAdLoaded sets it
        // again.
        ready = false;
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The slot's posId is used as the ad unit id, and the callbacks below run
                    // later, after the SDK answers.
                    RewardedInterstitialAd.load(activityRef.get(), adSlot.posId, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                            if (adRequest != null) {
                                // 设置 SSV
                                ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setCustomData(request.body).setUserId(request.userId).build();
                                // The options must be on the ad before show, so the reward
                                // verification carries request.body as custom data and
                                // request.userId as the user.
                                rewardedInterstitialAd.setServerSideVerificationOptions(options);
                                rewardedAd = rewardedInterstitialAd;
                                ready = true;
                                adRequest.onLoadSuccess(adSlot, RewardInterstitial.this);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            rewardedAd = null;
                            if (adRequest != null) {
                                adRequest.onLoadFail(adSlot, loadAdError.getCode(), loadAdError.getMessage());
                                // A load failure is both passed to adRequest and sent to
                                // AdReporter as an error event.
                                AdReporter.report(adSlot, AdReporter.EVENT_ERROR, loadAdError.getCode(), loadAdError.getMessage());
                            }
                        }
                    });
                } catch (Throwable t) {
                    // Any exception thrown while starting the load is logged and turned into a
                    // load failure with code 992002 and the tag prefix "-222_".
                    Logger2.debug(TAG, "loadInterstitialAd error", t);
                    LoadErrorReporter.report(t, TAG + "_", adRequest, adSlot, 992002);
                }
            }
        });
    }

    // 1：可展示，-1：未加载
    @Override
    public int getStatus() {
        // Both conditions are needed: after show, ready is false, so this returns -1 even while
        // rewardedAd is still held until dismissal.
        return (rewardedAd != null && ready) ? 1 : -1;
    }

    @Override
    public void show(@Nullable Activity activity) {
        if (getStatus() == 1) {
            try {
                // The callback is registered before show so that the impression, click and
                // dismissal of this presentation reach eventListener.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        if (eventListener != null) {
                            eventListener.a(adSlot, adError.getCode(), adError.getMessage());
                            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, adError.getCode(), adError.getMessage());
                        }
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (eventListener != null) {
                            eventListener.b(adSlot);
                        }
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdClicked() {
                        if (eventListener != null) {
                            eventListener.a(adSlot);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        if (eventListener != null) {
                            eventListener.c(adSlot);
                        }
                    }
                });
                // Shows on the activity passed in; a reward is forwarded with null extras, unlike
                // RewardVideo, which passes extras.
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        if (eventListener != null) {
                            eventListener.a(adSlot, null);
                        }
                    }
                });
                // Clearing ready right after show makes a second show call take the not-ready
                // branch and report 993003.
                ready = false;
            } catch (Throwable t) {
                Logger2.debug(TAG, "show error", t);
                if (eventListener != null) {
                    AdErrorReporter.report(t, "", eventListener, adSlot, 993002);
                }
            }
        } else {
            // Not loaded or already shown: the caller is told through eventListener with code
            // 993003.
            if (eventListener != null) {
                eventListener.a(adSlot, 993003, "");
            }
        }
    }

    @Override
    public void showAd() {
        // Uses the Activity captured at construction, which may be null if it has been collected.
        show(activityRef.get());
    }
}
