/*
 * Wraps a Google Mobile Ads interstitial as an AdBase so the caller can load it and later show it.
 * loadAd posts an InterstitialAd.load call to the UI thread of the held activity. On success it
 * stores the ad, sets pendingUserIds and notifies loadListener. show only proceeds when
 * getAdStatus sees both the stored ad and that flag. It installs a FullScreenContentCallback that
 * forwards impression, click, reward-and-dismiss and show errors to adView. Each successful load
 * allows at most one show, since show clears the flag and dismissal or a show failure drops the
 * stored ad.
 */
package com.zj.zjsdkplug.internal.reward;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.model.RewardReportRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.ref.WeakReference;

public class AdmobInterstitialAd extends AdBase {

    /**
     * Tag passed to Logger2 for this class's errors, and the prefix given to LoadErrorReporter as
     * "-221_".
     */
    public final static String ERROR_CODE_INTERSTITIAL = "-221";
    /**
     * Weak, so a pending ad does not keep the activity alive; loadAd and showAd read it on each
     * call and may get null.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Set only in onAdLoaded and set back to null on dismissal, show failure or load failure.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void show(Activity activity) {
        // Only status 1 shows; getAdStatus returns -1 whenever the ad is missing or pendingUserIds
        // is false.
        switch (getAdStatus()) {
            case 1:
                try {
                    // The callback is attached before show() so that impression and click events
                    // from this showing reach adView.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (null != adView) {
                                // This interstitial reports its reward on dismissal, just before
                                // onDismiss, passing guardianView, which the constructor tagged
                                // with type 1.
                                adView.onReward(giftView, guardianView);
                                adView.onDismiss(giftView);
                            }
                            // Dropping the ad makes getAdStatus return -1 until the next
                            // successful load.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            if (null != adView) {
                                adView.onError(giftView, adError.getCode(), adError.getMessage());
                                AdReporter.report(giftView, AdReporter.EVENT_ERROR, adError.getCode(), adError.getMessage());
                            }
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }

                        @Override
                        public void onAdClicked() {
                            if (null != adView) {
                                adView.onClick(giftView);
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            if (null != adView) {
                                adView.onShow(giftView);
                            }
                        }
                    });
                    // Runs on the caller's thread with the activity given; showAd passes the
                    // weakly held activity, which may be null.
                    interstitialAd.show(activity);
                    // Cleared after show, so a second show call lands in the default branch with
                    // 993003 even before the ad is dismissed; if show() throws first, the flag
                    // stays set.
                    pendingUserIds = false;
                } catch (Throwable e) {
                    Logger2.error(ERROR_CODE_INTERSTITIAL, "show error", e);
                    if (null != adView) {
                        // Exceptions from setting the callback or showing are forwarded with code
                        // 993002 and an empty prefix.
                        AdErrorReporter.report(e, "", adView, giftView, 993002);
                    }
                }
                break;
            default:
                if (null != adView) {
                    // Reached when no ad is loaded, the ad was already shown, or a load is still
                    // pending; no exception or report is raised.
                    adView.onError(giftView, 993003, "");
                }
                break;
        }
    }

    public AdmobInterstitialAd(Activity activity, AdLoadListener loadListener, AdEventListener adEventListener,
                               String activityId, AdSlot2 giftView, RewardReportRequest userInfoView) {
        super(loadListener, adEventListener, activityId, giftView, userInfoView);
        this.activityRef = new WeakReference<>(activity);
        // guardianView comes from AdBase; type 1 marks this instance and travels with the reward
        // callback.
        this.guardianView.put("type", 1);
    }

    // 1: ready to show, -1: not loaded
    @Override
    public int getAdStatus() {
        if (null == interstitialAd || !pendingUserIds) {
            return -1;
        }
        return 1;
    }

    @Override
    public void showAd() {
        show(activityRef.get());
    }

    @Override
    public void loadAd() {
        // Without a listener there is nowhere to send success or failure, so the load is skipped
        // silently.
        if (null == loadListener) {
            return;
        }
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            // Cleared before the load is posted, so an ad left from an earlier load cannot be
            // shown while the new one is in flight.
            pendingUserIds = false;
            // The load itself runs on the activity's UI thread; only the activity check above runs
            // on the calling thread.
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InterstitialAd.load(activityRef.get(), giftView.posId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                if (null != loadListener) {
                                    // The callback parameter shadows the field, so the outer
                                    // instance is named explicitly; the ad is kept only when a
                                    // listener is still set.
                                    AdmobInterstitialAd.this.interstitialAd = interstitialAd;
                                    pendingUserIds = true;
                                    loadListener.onLoadSuccess(giftView, AdmobInterstitialAd.this);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // No parameter shadows it here, so this clears the outer field.
                                interstitialAd = null;
                                if (null != loadListener) {
                                    loadListener.onLoadFailed(giftView, loadAdError.getCode(), loadAdError.getMessage());
                                    AdReporter.report(giftView, AdReporter.EVENT_ERROR, loadAdError.getCode(), loadAdError.getMessage());
                                }
                            }
                        });
                    } catch (Throwable e) {
                        Logger2.error(ERROR_CODE_INTERSTITIAL, "loadInterstitialAd error", e);
                        // Covers only exceptions thrown synchronously by InterstitialAd.load; they
                        // are reported with code 992002 under the "-221_" prefix.
                        LoadErrorReporter.report(e, ERROR_CODE_INTERSTITIAL + "_", loadListener, giftView, 992002);
                    }
                }
            });
        } else {
            // A missing or finishing activity fails at once, synchronously, with 992012 and does
            // not touch the UI thread.
            loadListener.onLoadFailed(giftView, 992012, "Activity为空或Finished");
        }
    }
}
