/*
 * Loads and shows interstitials from the ZjDsp SDK and, as an AdProvider, supplies a bid price and
 * receives auction results. loadAd creates a ZjDspInterstitialAd for the slot's code id with a
 * ZjDspAdListener, applies app id and interaction options from the slot extras, and starts the
 * load; the listener passes the load result to the adapter's callback. createAd moves the loaded
 * platform ad into a ZjDspAd and binds it to the listener, which then forwards show, click and
 * close events to the ad's session. getEcpm, notifyBidResult and isAdReady read the adapter's own
 * dspAd, so they only act before createAd takes it.
 */
package com.zj.zjsdkplug.internal.interstitial;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zj.zjdsp.ad.ZjDspInterstitialAd;
import com.zj.zjdsp.ad.ZjDspInterstitialAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class ZjDspInterstitialAdapter extends BaseInterstitialAdapter
        implements AdProvider<ZJInterstitialAd> {
    public static final String LOG_TAG = "--318";

    public ZjDspInterstitialAd dspAd;
    public ZjDspAdListener adListener;

    public WeakReference<Activity> activityRef;

    public ZjDspInterstitialAdapter(WeakReference<Activity> activityRef,
                                    AdLoader.LoadListener<ZJInterstitialAd> encLoadListener,
                                    String placementId, AdSlot2 adConfig, AdContext loadParams, boolean bid) {
        super(encLoadListener, placementId, adConfig, loadParams, bid);
        this.activityRef = activityRef;
    }

    @Override
    public ZJInterstitialAd createAd() {
        return new ZjDspAd(this);
    }

    @Override
    public void loadAd() {
        if (callback == null) return;

        // A missing or finished activity fails the load at once with 992012.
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
            // Created first so it can be handed to the SDK constructor.
            this.adListener = new ZjDspAdListener(this);
            try {
                String codeId = adConfig.codeId;
                this.dspAd = new ZjDspInterstitialAd(activityRef.get(), codeId, adListener);
            } catch (Throwable e) {
                // reflective fallback constructor
                this.dspAd = (ZjDspInterstitialAd) Class.forName("")
                        .getConstructor(
                                Activity.class,
                                ZjDspInterstitialAdListener.class,
                                String.class,
                                String.class)
                        .newInstance(activityRef.get(), this, placementId, adConfig.codeId);
            }
            // The app id comes from extras "app_id", then "pm_app_id", and only then from the
            // platform config. It is set only if non-empty, and a setAppId exception is ignored.
            String appId = adConfig.extras.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = adConfig.extras.getString("pm_app_id");
            }
            // fall back to the app id configured for platform 10
            if (TextUtils.isEmpty(appId)) appId = ConfigRepository.AdConfigManager.getInstance().getConfig().getPlatformConfig(10).appId;
            if (StringUtils2.isNotEmpty(appId)) {
                try {
                    dspAd.setAppId(appId);
                } catch (Throwable inner) {}
            }
            // All options share one try, so an exception skips the remaining options, but the load
            // still starts.
            try {
                // Shake defaults to 15. A value of 0 turns shaking off; any other value turns it
                // on with that value as the required force, e.g. 15 enables shake at force 15.
                int shake = adConfig.extras.getInt("shake_power", 15);
                dspAd.isShakeable(shake != 0);
                dspAd.setShakeRequireForce(shake);
                // Falling view is disabled only when "falling" is 0 (default 1), and download
                // confirmation is on only when "download_confirm" is 1 (default 0).
                dspAd.isDisableFallingView(adConfig.extras.getInt("falling", 1) == 0);
                dspAd.isEnableSlideView(adConfig.extras.getInt("enable_slide", 0) == 0);
                dspAd.isDownloadConfirm(adConfig.extras.getInt("download_confirm", 0) == 1);
            } catch (Throwable inner) {}
            dspAd.loadAd();
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "loadAd error", e);
            // Any exception fails the load with 992002 and a message built from the log tag and
            // the exception class name.
            callback.onFailed(this, 992002, LOG_TAG + "_" + e.getClass().getSimpleName());
        }
        // Cleared after a load attempt, so a repeated loadAd fails at the null check.
        activityRef = null;
    }

    @Override
    public boolean isAdReady() {
        // Readiness just means holding a platform ad, with no SDK ready check; it turns false once
        // createAd takes dspAd.
        return dspAd != null;
    }

    @Override
    public int getEcpm() {
        // Returns 0 when no ad is held or the SDK call throws; after createAd it returns 0.
        try {
            if (this.dspAd != null) {
                return this.dspAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "", e);
        }
        return 0;
    }

    @Override
    public void notifyBidResult(boolean isWin, int winnerPrice, int secondPrice, int failCode, int failPlatform) {
        // Does nothing once createAd has moved dspAd into the ad object.
        if (dspAd == null) return;
        try {
            if (isWin) {
                // A win passes the winner and second prices to the SDK. A loss maps the losing
                // platform, code and winner price through AdCodeMapper to a code and reason for
                // the exposure-failure report.
                dspAd.setBidEcpm(winnerPrice, secondPrice);
            } else {
                Pair<Integer, AdExposureFailedReason> reason =
                        AdCodeMapper.buildExposureFailedReason(failPlatform, failCode, winnerPrice);
                dspAd.reportAdExposureFailed(reason.first, reason.second);
            }
        } catch (Throwable e) {
            // Exceptions are only logged as warnings and never reach the caller.
            Logger2.warn(LOG_TAG, "", e);
        }
    }

    public static class ZjDspAdListener implements ZjDspInterstitialAdListener {

        public ZjDspInterstitialAdapter adHost;
        public ZjDspAd currentAd;

        public ZjDspAdListener(ZjDspInterstitialAdapter adHost) {
            this.adHost = adHost;
        }

        /**
         * Unlike the WindMill listener, binding leaves adHost alone. It is cleared only by the
         * load callbacks, so each adapter gets at most one load result.
         */
        public final void bindAd(ZjDspAd ad) {
            this.currentAd = ad;
        }

        @Override
        public void onInterstitialAdLoaded() {
            ZjDspInterstitialAdapter host = this.adHost;
            if (host == null) return;
            host.callback.onLoaded(host);
            this.adHost = null;
        }

        @Override
        public void onInterstitialAdError(ZjDspAdError adError) {
            ZjDspInterstitialAdapter host = this.adHost;
            if (host != null) {
                // The error is reported before the callback is told, and then the adapter's
                // listener reference is dropped.
                AdReporter.report(host.adConfig, AdReporter.EVENT_ERROR,
                        adError.getErrorCode(), adError.getErrorMsg());
                host.callback.onFailed(host, adError.getErrorCode(), adError.getErrorMsg());
                host.adListener = null;
                this.adHost = null;
            }
        }

        @Override
        public void onInterstitialAdShow() {
            BaseInterstitialAd ad = currentAd;
            if (ad != null) ad.onAdShow();
        }

        @Override
        public void onInterstitialAdClosed() {
            BaseInterstitialAd ad = currentAd;
            if (ad == null) return;
            // Close reports bid success, then the close event, then unbinds the ad so further
            // events for it are dropped.
            ad.reportBidSuccess();
            ad.onAdClose();
            currentAd = null;
        }

        @Override
        public void onInterstitialAdClicked() {
            BaseInterstitialAd ad = currentAd;
            if (ad != null) ad.onAdClick();
        }
    }

    public static class ZjDspAd extends BaseInterstitialAd {

        public ZjDspInterstitialAd dspAd;

        public ZjDspAd(ZjDspInterstitialAdapter host) {
            // super runs first, so the base constructor reads getEcpm while the adapter still
            // holds dspAd.
            super(host);
            // Takes the platform ad from the adapter. This needs host.adListener, which a load
            // error clears, so createAd must follow a successful load.
            this.dspAd = host.dspAd;
            host.dspAd = null;
            host.adListener.bindAd(this);
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                this.dspAd.showAd(activity);
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, "showAd error", e);
                // A show that throws reports failure 993002 through the session.
                reportFailure(993002, LOG_TAG + "_" + e.getClass().getSimpleName());
            }
            // Cleared after any show attempt, making isValid false so the ad cannot be shown
            // twice.
            dspAd = null;
        }

        @Override
        public boolean isValid() {
            return this.dspAd != null;
        }

    }
}
