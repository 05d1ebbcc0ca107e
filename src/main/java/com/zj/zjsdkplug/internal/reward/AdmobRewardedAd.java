/*
 * Wraps a Google Mobile Ads rewarded ad as an AdBase and follows the same load-then-show cycle as
 * the interstitial wrapper. Each loaded ad gets server-side verification options built from
 * userInfoView's body and userId before it is stored. The reward comes from the SDK's
 * OnUserEarnedRewardListener, not from dismissal. loadAd runs RewardedAd.load on the activity's UI
 * thread, and the load callback sets rewardedAd and pendingUserIds. getAdStatus then reports 1,
 * and show installs a FullScreenContentCallback and displays the ad once. Dismissal, a show
 * failure or a load failure clears rewardedAd, so another loadAd is needed before the next show.
 */
package com.zj.zjsdkplug.internal.reward;

import android.app.Activity;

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
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.model.RewardReportRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.ref.WeakReference;

public class AdmobRewardedAd extends AdBase {

    /**
     * Tag for Logger2 errors here, and the prefix "-220_" handed to LoadErrorReporter.
     */
    public final static String ERROR_CODE_REWARD = "-220";
    /**
     * Held weakly; get() can return null once the activity is collected, and both loadAd and
     * showAd read it afresh.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Non-null only from a successful onAdLoaded until dismissal, show failure or a failed reload.
     */
    public RewardedAd rewardedAd;

    @Override
    public void show(Activity activity) {
        switch (getAdStatus()) {
            case 1:
                try {
                    // Set before show() so the impression, click, dismissal and error callbacks of
                    // this showing are routed to adView.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (null != adView) {
                                // Unlike the interstitial wrapper, dismissal only reports
                                // onDismiss; the reward arrives separately through the
                                // earned-reward listener below.
                                adView.onDismiss(giftView);
                            }
                            // Dropping the ad makes getAdStatus return -1, so showing again needs
                            // a new load.
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            if (null != adView) {
                                adView.onError(giftView, adError.getCode(), adError.getMessage());
                                AdReporter.report(giftView, AdReporter.EVENT_ERROR, adError.getCode(), adError.getMessage());
                            }
                            rewardedAd = null;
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
                    // The reward is reported only when the SDK says the user earned it, and it is
                    // passed with a null map rather than guardianView.
                    rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            if (null != adView) {
                                adView.onReward(giftView, null);
                            }
                        }
                    });
                    // Cleared once show() returns, so a repeated show call gets 993003 from the
                    // default branch; if show() throws, this line is skipped and the flag stays
                    // true.
                    pendingUserIds = false;
                } catch (Throwable e) {
                    Logger2.error(ERROR_CODE_REWARD, "show error", e);
                    if (null != adView) {
                        // Throwables from attaching the callback or showing are reported to adView
                        // with code 993002.
                        AdErrorReporter.report(e, "", adView, giftView, 993002);
                    }
                }
                break;
            default:
                if (null != adView) {
                    // Any status other than 1 means nothing is ready to show; adView hears 993003
                    // with an empty message.
                    adView.onError(giftView, 993003, "");
                }
                break;
        }
    }

    public AdmobRewardedAd(Activity activity, AdLoadListener loadListener, AdEventListener adEventListener,
                           String activityId, AdSlot2 giftView, RewardReportRequest userInfoView) {
        super(loadListener, adEventListener, activityId, giftView, userInfoView);
        this.activityRef = new WeakReference<>(activity);
        // guardianView is tagged with type 3 here, unlike the interstitial's 1.
        this.guardianView.put("type", 3);
    }

    // 1: ready to show, -1: not loaded
    @Override
    public int getAdStatus() {
        // Both conditions are needed: the ad object may remain after show() while the flag is
        // already cleared.
        if (null == rewardedAd || !pendingUserIds) {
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
        // With no listener, the load is not started at all.
        if (null == loadListener) {
            return;
        }
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            // Reset before the asynchronous load, so show refuses any earlier ad until this load
            // succeeds.
            pendingUserIds = false;
            // The SDK load is posted to the activity's UI thread; results arrive later through the
            // callback below.
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RewardedAd.load(activityRef.get(), giftView.posId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                                if (null != loadListener) {
                                    // userInfoView supplies the custom data and user id that the
                                    // SDK attaches to its server-side reward verification; they
                                    // are set on each newly loaded ad before it becomes showable.
                                    ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                                            .setCustomData(userInfoView.body)
                                            .setUserId(userInfoView.userId)
                                            .build();
                                    rewardedAd.setServerSideVerificationOptions(options);
                                    // The parameter hides the field, hence the qualified
                                    // assignment; when no listener is left, the loaded ad is
                                    // discarded.
                                    AdmobRewardedAd.this.rewardedAd = rewardedAd;
                                    pendingUserIds = true;
                                    loadListener.onLoadSuccess(giftView, AdmobRewardedAd.this);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Refers to the outer field, since this callback has no parameter
                                // of that name.
                                rewardedAd = null;
                                if (null != loadListener) {
                                    loadListener.onLoadFailed(giftView, loadAdError.getCode(), loadAdError.getMessage());
                                    AdReporter.report(giftView, AdReporter.EVENT_ERROR, loadAdError.getCode(), loadAdError.getMessage());
                                }
                            }
                        });
                    } catch (Throwable e) {
                        Logger2.error(ERROR_CODE_REWARD, "loadInterstitialAd error", e);
                        // Only exceptions thrown while starting the load end up here; they are
                        // reported with 992002 and the "-220_" prefix.
                        LoadErrorReporter.report(e, ERROR_CODE_REWARD + "_", loadListener, giftView, 992002);
                    }
                }
            });
        } else {
            // Activity null or finishing: the failure is reported synchronously with 992012 and no
            // load is attempted.
            loadListener.onLoadFailed(giftView, 992012, "Activity为空或Finished");
        }
    }
}
