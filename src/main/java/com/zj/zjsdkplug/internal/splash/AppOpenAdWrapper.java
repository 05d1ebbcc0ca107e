/*
 * Wraps a Google Mobile Ads app-open ad as a splash ad. loadAd requests a portrait app-open ad on
 * the activity's UI thread; on success it stores the ad in appOpenAd and hands this wrapper to the
 * load listener. show then attaches full-screen callbacks and presents the stored ad on the held
 * activity. Those callbacks turn dismissal, show failure, click and display into the event
 * listener's onClose, onShowError, onClick and onShow. The stored ad is single-use: it is cleared
 * on dismissal or show failure, so loadAd must succeed again before the next show.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * 开屏
 */
public class AppOpenAdWrapper extends BaseSplashAd {

    /**
     * Log tag for this wrapper; loadAd also passes it, with a trailing underscore, as the prefix
     * given to LoadErrorReporter.
     */
    public static final String APP_OPEN_ERROR_TAG = "-120";

    /**
     * Set by the load callback and reset to null once the ad is dismissed or fails to show; show
     * checks it before presenting anything.
     */
    public AppOpenAd appOpenAd;

    public AppOpenAdWrapper(
            Activity activity,
            AdLoadListener adRequest,
            AdEventListener adCallback,
            String posId,
            AdSlot2 uuid) {
        super(activity, adRequest, adCallback, posId, uuid);
    }

    /**
     * Installs the full-screen callback on the current ad and does nothing when no ad is loaded;
     * show calls it just before presenting so every display event reaches adCallback.
     */
    public final void registerCallback() {
        if (appOpenAd != null) {
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the spent ad makes a later show report the not-loaded error instead
                    // of presenting it again.
                    appOpenAd = null;
                    if (adCallback != null) {
                        adCallback.onClose(callback);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    appOpenAd = null;
                    if (adCallback != null) {
                        // The SDK's code and message are joined into one string under this
                        // wrapper's own show-error code; for example, code 1 with message "x"
                        // gives "1|x".
                        adCallback.onShowError(
                                callback,
                                993006,
                                adError.getCode() + "|" + adError.getMessage()
                        );
                        // The raw SDK code also goes to the reporting channel, but only when an
                        // event listener exists.
                        AdReporter.report(callback,
                                AdReporter.EVENT_ERROR,
                                adError.getCode(),
                                adError.getMessage()
                        );
                    }
                }

                @Override
                public void onAdClicked() {
                    if (adCallback != null) {
                        adCallback.onClick(callback);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    if (adCallback != null) {
                        adCallback.onShow(callback);
                    }
                }

                // Impressions are not forwarded; the listener's onShow comes from
                // onAdShowedFullScreenContent instead.
                @Override
                public void onAdImpression() {

                }
            });
        }
    }

    @Override
    public void show(ViewGroup container) {
        // With no loaded ad (never loaded, or already dismissed or failed) the listener gets a
        // show error with an empty message.
        if (appOpenAd == null) {
            if (adCallback != null) {
                adCallback.onShowError(
                        callback,
                        993003,
                        ""
                );
            }
            return;
        }
        // The container is only checked for null; presenting uses the activity, not the container.
        if (container == null) {
            if (adCallback != null) {
                adCallback.onShowError(
                        callback,
                        992011,
                        "容器不能为空"
                );
            }
            return;
        }
        // Callbacks are registered before show so no early event is missed; any exception from
        // registering or showing is logged and passed to AdErrorReporter.
        try {
            registerCallback();
            appOpenAd.show(activityRef.get());
        } catch (Throwable e) {
            Logger2.error(APP_OPEN_ERROR_TAG, "show error", e);
            if (adCallback != null) {
                AdErrorReporter.report(
                        e,
                        "",
                        adCallback,
                        callback,
                        993002
                );
            }
        }
    }

    @Override
    public void loadAd() {
        // With no load listener there is nobody to report to, so loading is skipped silently.
        if (adRequest == null) return;
        // A missing or finishing activity cannot host the ad, so the load fails at once with a
        // fixed code.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadError(
                    callback,
                    992012,
                    "Activity为空或Finished"
            );
            return;
        }
        // The load call is posted to the UI thread, and its result arrives later through the load
        // callback below.
        activityRef.get().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    AppOpenAd.load(
                            activityRef.get(),
                            callback.posId,
                            new AdRequest.Builder().build(),
                            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                            new AppOpenAd.AppOpenAdLoadCallback() {

                                @Override
                                public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                                    if (adRequest != null) {
                                        // The outer field is named explicitly because the
                                        // parameter shadows it; the ad is kept only while a load
                                        // listener still exists.
                                        AppOpenAdWrapper.this.appOpenAd = appOpenAd;
                                        adRequest.onLoaded(callback, AppOpenAdWrapper.this);
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    if (adRequest != null) {
                                        // Load failure goes to the listener with the SDK's own
                                        // code and message, then to the reporting channel.
                                        adRequest.onLoadError(callback, loadAdError.getCode(), loadAdError.getMessage());
                                        AdReporter.report(callback,
                                                AdReporter.EVENT_ERROR,
                                                loadAdError.getCode(),
                                                loadAdError.getMessage()
                                        );
                                    }
                                }
                            }
                    );
                } catch (Throwable e) {
                    // Only exceptions thrown synchronously by the load call land here;
                    // asynchronous failures arrive in onAdFailedToLoad.
                    Logger2.error(APP_OPEN_ERROR_TAG, "load error", e);
                    LoadErrorReporter.report(
                            e,
                            APP_OPEN_ERROR_TAG + "_",
                            adRequest,
                            callback,
                            992002
                    );
                }
            }
        });
    }
}
