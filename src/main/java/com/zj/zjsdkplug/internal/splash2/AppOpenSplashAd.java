/*
 * Wraps an app-open full-screen ad from the Google Mobile Ads SDK as a splash ad. loadAd moves to
 * the main thread, loads the ad with the SDK-wide context and reports the result once through
 * loadListener, which is then dropped. createAd moves the loaded AppOpenAd and the Activity
 * reference into an AppOpenShowTask and leaves this loader empty. A load must therefore succeed
 * before createAd, and each loaded ad backs only one show task. The task shows the ad on the
 * Activity, forwards the SDK's full-screen events to the base callbacks, and clears its references
 * when the ad ends or fails.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class AppOpenSplashAd extends BaseSplashAd {
    public static final String TAG = "--120";

    /**
     * Set only by a successful load and cleared when a show task takes it over, which also makes
     * isValid return false.
     */
    public AppOpenAd appOpenAd;
    public WeakReference<Activity> activityRef;

    public AppOpenSplashAd(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJSplashAd> loadListener, String key, AdSlot2 adSlot) {
        super(loadListener, key, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public boolean isValid() {
        return appOpenAd != null;
    }

    @Override
    public void loadAd() {
        // The load runs on the main looper. The listener check happens inside the posted task, so
        // a listener cleared before the task runs cancels the load silently.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadListener == null) {
                    return;
                }
                // Loading uses the application-wide context from SdkCore; the Activity is needed
                // only at show time.
                Context context = SdkCore.getInstance().getContext();
                if (context == null) {
                    loadListener.onFailed(AppOpenSplashAd.this, 992012, "Activity为空或Finished");
                    return;
                }
                try {
                    AppOpenAd.load(context, adSlot.placementId, new AdRequest.Builder().build(), 1, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                            if (loadListener != null) {
                                AppOpenSplashAd.this.appOpenAd = appOpenAd;
                                loadListener.onLoaded(AppOpenSplashAd.this);
                            }
                            // Nulling the listener after either outcome makes it fire at most once
                            // per load, and any later SDK callbacks are ignored.
                            loadListener = null;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            if (loadListener != null) {
                                loadListener.onFailed(AppOpenSplashAd.this, loadAdError.getCode(), loadAdError.getMessage());
                                AdReporter.report(adSlot, AdReporter.EVENT_ERROR, loadAdError.getCode(), loadAdError.getMessage());
                            }
                            loadListener = null;
                        }
                    });
                } catch (Throwable e) {
                    Logger2.error(TAG, "AppOpenAd.load error", e);
                    // Synchronous failures are reported with 992002 and a message built from the
                    // tag and the exception class, e.g. "--120_IllegalStateException".
                    loadListener.onFailed(AppOpenSplashAd.this, 992002, TAG + "_" + e.getClass().getSimpleName());
                }
            }
        });
    }

    @Override
    public ZJSplashAd createAd() {
        return new AppOpenShowTask(this);
    }

    public static class AppOpenShowTask extends BaseSplashAd.SplashAdCallback {
        public WeakReference<Activity> activityRef;
        public AppOpenAd appOpenAd;

        public FullScreenContentCallback callback;

        /**
         * Takes ownership of the ad and the Activity reference. Afterwards the loader holds
         * neither, so a second createAd yields a task with null references, and its show reports
         * 992011.
         */
        public AppOpenShowTask(AppOpenSplashAd ad) {
            super(ad);
            this.appOpenAd = ad.appOpenAd;
            this.activityRef = ad.activityRef;

            ad.appOpenAd = null;
            ad.activityRef = null;
        }

        @Override
        public void show(ViewGroup viewGroup) {
            // activityRef is null after release or when the task was built from an already emptied
            // loader.
            Activity activity = activityRef == null ? null : activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                onAdShowError(992011, "容器不能为空");
                release();
                return;
            }
            try {
                callback = new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        onAdClick();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        onAdClose();
                        // Releasing after dismissal drops the ad, the Activity and the callback,
                        // so this task no longer keeps the finished ad alive.
                        release();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // The failure is reported with the SDK's own code, then surfaced as 993006
                        // with "code|message"; for example, code 3 and message "x" give "3|x".
                        reportShowError(adError.getCode(), adError.getMessage());
                        onAdShowError(993006, adError.getCode() + "|" + adError.getMessage());
                        release();
                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        onAdShow();
                    }
                };
                // The callback is registered before show so that the showed, clicked and dismissed
                // events reach this task.
                appOpenAd.setFullScreenContentCallback(callback);
                appOpenAd.show(activity);
            } catch (Throwable e) {
                Logger2.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                release();
            }
        }

        public final void release() {
            this.activityRef = null;
            this.appOpenAd = null;
            this.callback = null;
        }
    }
}
