/*
 * Adapts a Google Mobile Ads interstitial to the BaseAdWrapper load/show contract. loadAd checks
 * the Activity and posts InterstitialAd.load to the UI thread. The ad that loads is stored in
 * interstitialAd, and the load listener is told about success or failure. show attaches a
 * full-screen callback before calling show, so the SDK's impression, click, dismiss and failure
 * events reach the event listener. Dismissing or failing the ad clears the field, so each loaded
 * interstitial can be shown at most once before another loadAd.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class BannerAdExtended extends BaseAdWrapper {

    public static final String TAG = "-322";
    /**
     * A weak reference, so this wrapper does not keep the Activity alive; it is read again on each
     * use because it can be cleared at any time.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Set only by a successful load and cleared on load failure, dismissal or show failure; show
     * uses null here to mean nothing is ready.
     */
    public InterstitialAd interstitialAd;

    public BannerAdExtended(Activity activity, AdLoadListener loadListener, AdEventListener eventListener, String channel, AdSlot2 slot) {
        super(loadListener, eventListener, channel, slot);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void loadAd() {
        // Without a load listener nothing is requested at all, because no result could be
        // delivered.
        if (loadListener == null) {
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            loadListener.onLoadFailed(adSlot, 992012, "Activity为空或Finished");
            return;
        }
        // InterstitialAd.load runs inside runOnUiThread, so the request is started on the main
        // thread even when loadAd is called from elsewhere.
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // loadListener is checked again inside the posted task, and the Activity is read
                // from the weak reference again before the request is started.
                if (loadListener == null) {
                    return;
                }
                try {
                    InterstitialAd.load(activityRef.get(), adSlot.placementId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            if (loadListener != null) {
                                // The loaded ad is only kept when a listener exists to hear about
                                // it; otherwise it is discarded.
                                interstitialAd = ad;
                                loadListener.onLoaded(adSlot, BannerAdExtended.this);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            interstitialAd = null;
                            if (loadListener != null) {
                                loadListener.onLoadFailed(adSlot, loadAdError.getCode(),
                                        loadAdError.getMessage());
                                AdReporter.report(adSlot, AdReporter.EVENT_ERROR, loadAdError.getCode(),
                                        loadAdError.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    Logger2.error(TAG, "InterstitialAd.load error", e);
                    // This is reached only if load itself throws; asynchronous failures arrive
                    // through onAdFailedToLoad instead.
                    LoadErrorReporter.report(e, TAG + "_", loadListener, adSlot, 992002);
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        if (interstitialAd != null) {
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
                // The callback must be set before show so that impression, click and dismiss
                // events from this display reach the event listener.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (eventListener != null) {
                            //关闭时先回调奖励，再回调关闭
                            eventListener.onReward(adSlot, null);
                            eventListener.onClose(adSlot);
                        }
                        // Clearing the ad after dismissal makes a second show call report 993003
                        // instead of replaying a used interstitial.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                        if (eventListener != null) {
                            eventListener.onError(adSlot, adError.getCode(), adError.getMessage());
                            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, adError.getCode(), adError.getMessage());
                        }
                        interstitialAd = null;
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
                        // The SDK impression, not onAdShowedFullScreenContent, is what is reported
                        // to listeners as the show event.
                        if (eventListener != null) {
                            eventListener.onShow(adSlot);
                        }
                    }
                });
                interstitialAd.show(activity);
            } catch (Throwable e) {
                Logger2.error(TAG, "showInterstitialAd error", e);
                if (eventListener != null) {
                    // Exceptions thrown while setting up or calling show are reported with code
                    // 993002; asynchronous display failures go through
                    // onAdFailedToShowFullScreenContent instead.
                    AdErrorReporter.report(e, "", eventListener, adSlot, 993002);
                }
            }
        } else {
            if (eventListener != null) {
                // Reached before any load has succeeded, or after the ad was dismissed or failed;
                // the caller must call loadAd again.
                eventListener.onError(adSlot, 993003, "");
            }
        }
    }
}
