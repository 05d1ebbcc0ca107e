/*
 * Adapts a Google Mobile Ads rewarded ad to the BaseAdWrapper load/show contract. loadAd checks
 * the Activity and posts RewardedAd.load to the UI thread. On success the ad is kept in rewardedAd
 * and the load listener is notified. show attaches a full-screen callback for impression, click,
 * dismiss and failure events, then starts the ad with an OnUserEarnedRewardListener. That listener
 * is the only path by which onReward reaches the event listener. Dismissal or a display failure
 * clears rewardedAd, so each loaded ad can be shown once before another loadAd.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class BannerAdPremium extends BaseAdWrapper {

    public static final String TAG = "-324";
    /**
     * A weak reference, so this wrapper does not keep the Activity alive; get() may return null at
     * load or show time.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Non-null only between a successful load and the end of one display; show treats null as no
     * ad ready.
     */
    public RewardedAd rewardedAd;

    public BannerAdPremium(Activity activity, AdLoadListener loadListener, AdEventListener eventListener, String channel, AdSlot2 slot) {
        super(loadListener, eventListener, channel, slot);
        activityRef = new WeakReference<>(activity);
    }


    @Override
    public void loadAd() {
        // Without a load listener no request is made, since its result could not be delivered.
        if (loadListener == null) {
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            loadListener.onLoadFailed(adSlot, 992012, "Activity为空或Finished");
            return;
        }
        // The load request is posted to the main thread with runOnUiThread, and the Activity is
        // read from the weak reference again when the task runs.
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    RewardedAd.load(activityRef.get(), adSlot.placementId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            if (loadListener != null) {
                                // The ad is stored only when a load listener is present to receive
                                // onLoaded; without one the result is dropped.
                                rewardedAd = ad;
                                loadListener.onLoaded(adSlot, BannerAdPremium.this);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A failed load also clears any ad kept from an earlier request, so
                            // show will report 993003.
                            rewardedAd = null;
                            if (loadListener != null) {
                                loadListener.onLoadFailed(adSlot, loadAdError.getCode(),
                                        loadAdError.getMessage());
                                AdReporter.report(adSlot, AdReporter.EVENT_ERROR, loadAdError.getCode(),
                                        loadAdError.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    Logger2.error(TAG, "RewardedAd.load error", e);
                    // Only exceptions thrown by RewardedAd.load itself land here, reported with
                    // code 992002; network or fill failures come through onAdFailedToLoad.
                    LoadErrorReporter.report(e, TAG + "_", loadListener, adSlot, 992002);
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        if (rewardedAd != null) {
            try {
                if (activity == null) {
                    activity = activityRef.get();
                }
                if (activity == null || activity.isFinishing()) {
                    if (eventListener != null) {
                        eventListener.onError(adSlot, 992012, "Activity为空或Finished");
                    }
                    return;
                }
                // Registering the callback before show ensures the events of this display are
                // forwarded; it is replaced on every show call.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (eventListener != null) {
                            eventListener.onClose(adSlot);
                        }
                        // Clearing the ad after dismissal makes a later show report 993003 until
                        // loadAd succeeds again.
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                        if (eventListener != null) {
                            eventListener.onError(adSlot, adError.getCode(), adError.getMessage());
                            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, adError.getCode(), adError.getMessage());
                        }
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }

                    @Override
                    public void onAdClicked() {
                        if (eventListener != null) {
                            eventListener.onClick(adSlot);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        if (eventListener != null) {
                            // Listeners see the SDK impression as the show event;
                            // onAdShowedFullScreenContent is left empty.
                            eventListener.onShow(adSlot);
                        }
                    }
                });
                // Unlike the interstitial wrapper, a reward is reported only when the SDK says the
                // user earned it. The RewardItem is not forwarded, and listeners receive null.
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        if (eventListener != null) {
                            //奖励回调
                            eventListener.onReward(adSlot, null);
                        }
                    }
                });
            } catch (Throwable e) {
                Logger2.error(TAG, "showInterstitialAd error", e);
                if (eventListener != null) {
                    // Exceptions thrown synchronously while showing are reported with code 993002
                    // through AdErrorReporter.
                    AdErrorReporter.report(e, "", eventListener, adSlot, 993002);
                }
            }
        } else {
            if (eventListener != null) {
                // No ad is loaded, or the last one was already dismissed or failed, so code 993003
                // is sent with an empty message.
                eventListener.onError(adSlot, 993003, "");
            }
        }
    }
}
