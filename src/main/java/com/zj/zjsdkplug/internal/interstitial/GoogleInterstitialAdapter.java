/*
 * Adapts Google Mobile Ads interstitials to the SDK's ZJInterstitialAd contract in two stages.
 * GoogleInterstitialAdapter loads an InterstitialAd on the main thread and reports success or
 * failure to the load listener. createAd then moves the loaded ad into a GoogleInterstitialShow
 * and clears the adapter's field, so each loaded ad backs at most one show object. At show time a
 * GoogleFullScreenCallback forwards the full-screen events back to that show object. createAd has
 * to follow a successful load, because otherwise the show object starts with no ad and reports
 * itself invalid.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger2;

public class GoogleInterstitialAdapter extends BaseInterstitialAdapter {

    public static final String TAG = "--322";
    /**
     * Set only by a successful load and cleared when a show object takes it, so a non-null value
     * means a loaded ad not yet handed out.
     */
    public InterstitialAd interstitialAd;

    public GoogleInterstitialAdapter(@NonNull AdLoader.LoadListener<ZJInterstitialAd> callback,
                                     @NonNull String originAppId, @NonNull AdSlot2 adConfig,
                                     @NonNull AdContext loadParams, boolean isRoot) {
        super(callback, originAppId, adConfig, loadParams, isRoot);
    }

    @Override
    public boolean isAdReady() {
        return interstitialAd != null;
    }

    @Override
    public void loadAd() {
        // With no listener there is nobody to tell the outcome, so the load is skipped entirely.
        if (callback == null) {
            return;
        }
        // The load is posted to the main looper, so loadAd may be called from any thread. The
        // listener is checked again inside because the field may be null by the time the posted
        // task runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                // Uses the SDK-wide context from SdkCore rather than an Activity. A missing
                // context fails the load at once, with the same code the other adapters here use
                // for a missing Activity.
                Context context = SdkCore.getInstance().getContext();
                if (context == null) {
                    callback.onFailed(GoogleInterstitialAdapter.this, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
                    return;
                }
                try {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(context, adConfig.slotId, adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                    // The ad is stored before the listener is told, so isAdReady
                                    // and createAd already see it from inside onLoaded.
                                    GoogleInterstitialAdapter.this.interstitialAd = interstitialAd;
                                    callback.onLoaded(GoogleInterstitialAdapter.this);
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    if (callback == null) {
                                        return;
                                    }
                                    // Reports to the listener, then logs the error event, then
                                    // drops the listener so any later loadAd returns immediately.
                                    callback.onFailed(GoogleInterstitialAdapter.this, loadAdError.getCode(), loadAdError.getMessage());
                                    AdReporter.report(adConfig, AdReporter.EVENT_ERROR, loadAdError.getCode(), loadAdError.getMessage());
                                    callback = null;
                                }
                            });
                } catch (Throwable throwable) {
                    // Synchronous exceptions from building the request or starting the load become
                    // a failure whose message is TAG, an underscore and the exception's simple
                    // class name.
                    Logger2.error(TAG, "InterstitialAd.load error", throwable);
                    callback.onFailed(GoogleInterstitialAdapter.this, 992002, TAG + "_" + throwable.getClass().getSimpleName());
                }
            }
        });
    }

    @Override
    public ZJInterstitialAd createAd() {
        // Each call builds a new show object that takes over whatever ad is currently loaded.
        return new GoogleInterstitialShow(this);
    }

    public static class GoogleInterstitialShow extends BaseInterstitialAd {
        public InterstitialAd interstitialAd;

        public GoogleInterstitialShow(@NonNull GoogleInterstitialAdapter provider) {
            super(provider);
            // Moves the ad out of the adapter: the adapter stops reporting ready, and a second
            // createAd would yield a show object with no ad.
            this.interstitialAd = provider.interstitialAd;
            provider.interstitialAd = null;
        }

        @Override
        public boolean isValid() {
            return interstitialAd != null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The callback must be attached before show so that impression, click and dismiss
                // events reach this show object.
                interstitialAd.setFullScreenContentCallback(new GoogleFullScreenCallback(this));
                interstitialAd.show(activity);
            } catch (Throwable throwable) {
                Logger2.error(TAG, "show error", throwable);
                reportFailure(993002, TAG + "_" + throwable.getClass().getSimpleName());
            }
            // Cleared whether show succeeded or threw, so isValid turns false and the ad is shown
            // at most once per show object.
            interstitialAd = null;
        }

        /**
         * Forwards Google's full-screen events to the owning show object until dismissal detaches
         * it.
         */
        public static class GoogleFullScreenCallback extends FullScreenContentCallback {
            public GoogleInterstitialShow owner;

            public GoogleFullScreenCallback(@NonNull GoogleInterstitialShow owner) {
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
                    // Dismissal is what counts as bid success for this network. It is reported
                    // before onAdClose, and owner is cleared afterwards so any later events do
                    // nothing.
                    owner.reportBidSuccess();
                    owner.onAdClose();
                }
                owner = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (owner != null) {
                    // Both the play-error report and the general failure report receive the
                    // network's own code and message.
                    owner.reportPlayError(adError.getCode(), adError.getMessage());
                    owner.reportFailure(adError.getCode(), adError.getMessage());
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
}
