/*
 * Loads and shows interstitials through the WindMill SDK. loadAd builds a WMInterstitialAd request
 * for the slot's code id on the weakly held activity, attaches a WindMillAdListener and starts
 * loading; the listener passes the first load result to the adapter's callback, then lets go of
 * the adapter. createAd moves the loaded WMInterstitialAd out of the adapter into a WindMillAd2
 * and binds that ad to the same listener, so later playback callbacks reach the ad's session. Only
 * the first WindMillAd2 created receives the platform ad.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.mediation.AdInfoUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class WindMillInterstitialAdapter extends BaseInterstitialAdapter {
    public static final String LOG_TAG = "--325";

    public WMInterstitialAd wmAd;
    public WindMillAdListener adListener;

    public WeakReference<Activity> activityRef;

    public WindMillInterstitialAdapter(WeakReference<Activity> activityRef,
                                       AdLoader.LoadListener<ZJInterstitialAd> encLoadListener,
                                       String placementId, AdSlot2 adConfig, AdContext loadParams, boolean bid) {
        super(encLoadListener, placementId, adConfig, loadParams, bid);
        this.activityRef = activityRef;
    }

    @Override
    public ZJInterstitialAd createAd() {
        return new WindMillAd2(this);
    }

    @Override
    public void loadAd() {
        if (callback == null) return;

        // A missing or finished activity fails the load at once with code 992012.
        if (activityRef == null) {
            callback.onFailed(this, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            callback.onFailed(this, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }

        try {
            WMInterstitialAdRequest request = new WMInterstitialAdRequest(adConfig.codeId, "", null);
            boolean enableKeepOn = true;
            // optional request setting, invoked reflectively; failures are ignored
            try {
                // getDeclaredMethod only sees methods declared on the request's own class, not
                // inherited ones.
                Class<?> clazz = Class.forName(request.getClass().getName());
                Method method = clazz.getDeclaredMethod("setEnableKeepOn", boolean.class);
                method.invoke(request, enableKeepOn);
            } catch (Throwable ignore) {
            }
            this.wmAd = new WMInterstitialAd(activity, request);
            // The listener is set before loadAd so the load callbacks can find this adapter.
            this.adListener = new WindMillAdListener(this);
            this.wmAd.setInterstitialAdListener(adListener);
            wmAd.loadAd();
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "loadAd error", e);
            // Any exception while building or starting the request fails the load with 992002 and
            // a message such as "--325_NullPointerException".
            callback.onFailed(this, 992002, LOG_TAG + "_" + e.getClass().getSimpleName());
        }
        // Cleared after a load attempt, so calling loadAd again fails at the null check with
        // 992012.
        activityRef = null;
    }

    @Override
    public boolean isAdReady() {
        // Turns false once createAd moves wmAd out, so the adapter's isValid is false from then
        // on.
        return wmAd != null && wmAd.isReady();
    }

    /**
     * One listener serves both phases: adHost routes load results to the adapter, and after
     * bindAd, currentAd routes playback events to the ad.
     */
    public static class WindMillAdListener implements WMInterstitialAdListener {

        public WindMillInterstitialAdapter adHost;
        public WindMillAd2 currentAd;

        public WindMillAdListener(WindMillInterstitialAdapter adHost) {
            this.adHost = adHost;
        }

        public final void bindAd(WindMillAd2 ad) {
            this.currentAd = ad;
            // Clearing adHost here drops any load callback that arrives after the ad is created.
            this.adHost = null;
        }

        @Override
        public void onInterstitialAdPlayStart(AdInfo adInfo) {
            BaseInterstitialAd ad = currentAd;
            if (ad != null) {
                // At play start this reports bid failure with the serving network's placement id,
                // network code and header-bidding value, all taken from AdInfo.
                ad.reportBidFailure(adInfo.getNetworkPlacementId(), AdInfoUtils.getNetworkCode(adInfo),
                        AdInfoUtils.getHeaderBidding(adInfo));
            }
        }

        @Override
        public void onInterstitialAdPlayEnd(AdInfo adInfo) {}

        @Override
        public void onInterstitialAdPlayError(WindMillError windMillError, String s) {
            BaseInterstitialAd ad = currentAd;
            if (ad == null) return;
            // The error goes both to AdReporter and to the session. currentAd is then cleared, so
            // later callbacks for this ad are ignored.
            ad.reportPlayError(windMillError.getErrorCode(), windMillError.getMessage());
            ad.reportFailure(windMillError.getErrorCode(), windMillError.getMessage());
            currentAd = null;
        }

        @Override
        public void onInterstitialAdClicked(AdInfo adInfo) {
            BaseInterstitialAd ad = currentAd;
            if (ad != null) ad.onAdClick();
        }

        @Override
        public void onInterstitialAdClosed(AdInfo adInfo) {
            WindMillAd2 ad = currentAd;
            if (ad == null) return;
            // Bid success is reported before the close event. Destroy exceptions are only logged,
            // and wmAd is nulled either way.
            ad.reportBidSuccess();
            ad.onAdClose();
            if (ad.wmAd != null) {
                try {
                    ad.wmAd.destroy();
                } catch (Throwable e) {
                    Logger2.error(LOG_TAG, "destroy error", e);
                }
                ad.wmAd = null;
            }
        }

        @Override
        public void onInterstitialAdLoadSuccess(String s) {
            WindMillInterstitialAdapter host = adHost;
            if (host != null) {
                // adHost is cleared after delivery, so at most one load result reaches the
                // callback.
                host.callback.onLoaded(host);
                adHost = null;
            }
        }

        @Override
        public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
            WindMillInterstitialAdapter host = adHost;
            if (host == null) return;
            host.callback.onFailed(host, windMillError.getErrorCode(), windMillError.getMessage());
            AdReporter.report(host.adConfig, AdReporter.EVENT_ERROR,
                    windMillError.getErrorCode(), windMillError.getMessage());
            host.adListener = null;
            adHost = null;
        }
    }

    public static class WindMillAd2 extends BaseInterstitialAd {

        public WMInterstitialAd wmAd;

        public WindMillAd2(WindMillInterstitialAdapter host) {
            // super runs first, so the base constructor builds the session before the adapter
            // gives up its platform ad.
            super(host);
            // Takes the platform ad from the adapter, leaving the adapter without one. This
            // requires host.adListener, which a load error clears, so it must follow a successful
            // load.
            this.wmAd = host.wmAd;
            host.wmAd = null;
            host.adListener.bindAd(this);
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                wmAd.show(activity, null);
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, "show error", e);
                // A show that throws reports failure 993002 through the session.
                reportFailure(993002, LOG_TAG + "_" + e.getClass().getSimpleName());
            }
            // Cleared after any show attempt, so isValid turns false and the ad cannot be shown
            // twice.
            wmAd = null;
        }

        @Override
        public boolean isValid() {
            return wmAd != null && wmAd.isReady();
        }
    }
}
