/*
 * Loads and shows a Google Mobile Ads rewarded interstitial for one slot, reporting to the load
 * and event listeners from BaseAdWrapper. loadAd needs a live, unfinished activity and starts
 * RewardedInterstitialAd.load on that activity's UI thread; the load callback stores the ad and
 * reports success or failure. show attaches a FullScreenContentCallback that maps clicks,
 * impressions, dismissal and show failures to the event listener, and passes a reward listener
 * that emits onReward. The ad field alone serves as the show state: it is cleared after dismissal
 * or a failed show, so a later show reports 993003 until another load succeeds.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

/**
 * Unlike the Dsp adapters, this class keeps no loaded or shown flags; a non-null ad means ready to
 * show.
 */
public class RewardedInterstitialAdapter extends BaseAdWrapper {
    public static final String adCode = "-323";
    public RewardedInterstitialAd ad;
    public final WeakReference<Activity> activityRef;
    public RewardedInterstitialAdapter(Activity activity, AdLoadListener loadListener, AdEventListener eventListener,
                                       String adRequestId, AdSlot2 requestId) {
        super(loadListener, eventListener, adRequestId, requestId);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void loadAd() {
        // Without a load listener no result could be delivered, so nothing is loaded.
        if (adRequest == null) {
            return;
        }
        // 如果已经销毁，通知上层并安全返回
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadFailed(slot, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        // The load is posted to the UI thread, so loadAd returns before loading starts; exceptions
        // from load are therefore caught inside the Runnable and routed to LoadErrorReporter.
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    RewardedInterstitialAd.load(
                            activityRef.get(),
                            slot.slotId,
                            new AdRequest.Builder().build(),
                            new RewardedInterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedAd) {
                                    if (adRequest != null) {
                                        // The ad is stored before success is reported, so show can
                                        // be called from within onLoadSuccess.
                                        ad = rewardedAd;
                                        adRequest.onLoadSuccess(slot, RewardedInterstitialAdapter.this);
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    // Clearing the ad makes a later show report 993003 instead of
                                    // using an ad from an earlier load.
                                    ad = null;
                                    if (null != adRequest) {
                                        adRequest.onLoadFailed(slot, loadAdError.getCode(), loadAdError.getMessage());
                                        // The failure reaches AdReporter only when a load listener
                                        // exists.
                                        AdReporter.report(
                                                slot,
                                                AdReporter.EVENT_ERROR,
                                                loadAdError.getCode(),
                                                loadAdError.getMessage());
                                    }
                                }
                            });
                } catch (Throwable e) {
                    Logger2.error(adCode, "RewardedInterstitialAd.load error", e);
                    LoadErrorReporter.report(e, adCode + "_", adRequest, slot,
                            992002);
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        // 防止广告还未加载完成或已销毁时继续展示
        if (ad == null) {
            if (eventListener != null) {
                eventListener.onAdError(slot, 993003, "");
            }
            return;
        }
        try {
        if (activity == null) {
            activity = activityRef.get();
        }
        // 如果已经销毁，通知上层并安全返回
        if (activity == null || activity.isFinishing()) {
            if (null != eventListener) {
                eventListener.onAdError(slot, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            }
            return;
        }


        // The callback is attached before show so every event of this presentation reaches the
        // listener.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        if (eventListener != null) {
                            eventListener.onAdClick(slot);
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (eventListener != null) {
                            eventListener.onAdClose(slot);
                        }
                        // Dropping the ad after dismissal means each load supports one completed
                        // presentation; the next show reports 993003.
                        ad = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        if (eventListener != null) {
                            eventListener.onAdError(slot, adError.getCode(), adError.getMessage());
                            // The show failure goes to AdReporter only when an event listener
                            // exists.
                            AdReporter.report(slot,
                                    AdReporter.EVENT_ERROR, adError.getCode(), adError.getMessage());
                        }
                        ad = null;
                    }

                    @Override
                    public void onAdImpression() {
                        // onAdShow is driven by the impression, and onAdShowedFullScreenContent is
                        // ignored, so onAdShow fires once per counted impression.
                        if (eventListener != null) {
                            eventListener.onAdShow(slot);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            ad.show(activity,
                    new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            if (eventListener != null) {
                                // The reward is forwarded with null data; the RewardItem's type
                                // and amount are not passed on.
                                eventListener.onReward(slot, null);
                            }
                        }
                    });
        } catch (Throwable e) {
            // Exceptions from attaching the callback or from show are reported with 993002, and
            // the ad is kept.
            Logger2.error(adCode, "show error", e);
            if (eventListener != null) {
                AdErrorReporter.report(e, "", eventListener, slot,
                        993002);
            }
        }
    }
}
