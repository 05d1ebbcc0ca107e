/*
 * Adapts a DSP interstitial ad to the interstitial provider contract, like the full-screen adapter
 * but with no local video path. loadAd builds a DspInterstitialAdRequest from the slot parameters
 * and the optional user id, and the SDK answers on onInterstitialAdLoad or onLoadError. While the
 * adapter holds the loaded ad it serves isAdReady, getPrice and notifyBidResult; createAd moves
 * the ad into a DspInterstitialShowAd and clears the adapter's field. The show object forwards the
 * ad's show, click, error and close events to the base reporting methods.
 */
package com.zj.zjsdkplug.internal.interstitial;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspInterstitialAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspInterstitialAdRequest;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

public class DspInterstitialAdImpl extends BaseInterstitialAdapter
        implements AdProvider<ZJInterstitialAd>, DspLoadManager.InterstitialAdListener {

    /**
     * Used only as the empty message when getPrice logs a failure.
     */
    public static final String EMPTY_STRING = "";

    /**
     * Held from onInterstitialAdLoad until createAd moves it to a show object.
     */
    public DspInterstitialAd dspInterstitialAd;
    public final String userId;

    public DspInterstitialAdImpl(LoadListener<ZJInterstitialAd> callback,
                                 String placementId,
                                 String userId,
                                 AdSlot2 adConfig,
                                 AdContext loadParams,
                                 boolean silentLoad) {
        super(callback, placementId, adConfig, loadParams, silentLoad);
        this.userId = userId;
    }

    @Override
    public int getPrice() {
        // Returns the loaded ad's eCPM, or -2 when no ad is held or reading the eCPM throws.
        try {
            if (dspInterstitialAd != null) {
                return dspInterstitialAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger2.error("--318", EMPTY_STRING, e);
        }
        return -2;
    }

    @Override
    public void notifyBidResult(boolean win, int price, int secPrice, int winAdType, int channelId) {
        try {
            // Without a held ad the result is dropped; a win reports the second price, a loss
            // reports this ad's price and the winner's channel mapped by AdCodeMapper.
            if (dspInterstitialAd == null) return;
            if (win) {
                dspInterstitialAd.biddingSuccess(secPrice);
            } else {
                dspInterstitialAd.biddingFail(
                        price, AdCodeMapper.mapExposureCode(channelId));
            }
        } catch (Throwable e) {
            Logger2.warn("--318", "sendNotification error", e);
        }
    }

    @Override
    public boolean isAdReady() {
        return dspInterstitialAd != null;
    }

    @Override
    public void loadAd() {
        // onLoadError nulls the callback, so a failed adapter does not load again.
        if (callback == null) return;
        try {
            DspLoadManager loadManager = Dsp.getLoadManager();
            // With no load manager available the load fails right away with 992006 and no request
            // is sent.
            if (loadManager == null) {
                callback.onFailed(this,
                        992006,
                        "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
                return;
            }
            DspInterstitialAdRequest request = new DspInterstitialAdRequest(adConfig.adId);
            if (StringUtils2.isNotEmpty(userId)) {
                request.setUserId(userId);
            }
            // app_id is forwarded only when init_switch is 1 and the id is not empty.
            if (adConfig.params.getInt("init_switch") == 1) {
                String appId = adConfig.params.getString("app_id");
                if (StringUtils2.isNotEmpty(appId)) {
                    request.setAppId(appId);
                }
            }
            // Options get their own try so a bad parameter skips only the rest of the options.
            // shake_power defaults to 15, and 0 turns shaking off; falling defaults to 1, keeping
            // the falling view on; download confirmation needs download_confirm set to 1.
            try {
                int shakePower = adConfig.params.getInt("shake_power", 15);
                request.isShakeable(shakePower != 0);
                request.setShakeRequireForce(shakePower);
                request.isDisableFallingView(adConfig.params.getInt("falling", 1) == 0);
                request.isEnableSlideView(adConfig.params.getInt("enable_slide", 0) == 0);
                request.isDownloadConfirm(adConfig.params.getInt("download_confirm", 0) == 1);
            } catch (Throwable ignore) {}
            // The outcome arrives on this object through onInterstitialAdLoad or onLoadError.
            loadManager.loadInterstitialAd(request, this);
        } catch (Throwable e) {
            Logger2.error("--318", "loadInterstitialAd error", e);
            // Throws while building or sending the request are reported as 992002 with "--318_"
            // plus the exception class name.
            callback.onFailed(this,
                    992002,
                    "--318_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onInterstitialAdLoad(@NonNull DspInterstitialAd dspInterstitialAd) {
        // Results that arrive after a failure are ignored.
        if (callback == null) return;
        this.dspInterstitialAd = dspInterstitialAd;
        callback.onLoaded(this);
    }

    @Override
    public void onLoadError(int errorCode, String message) {
        if (callback == null) return;
        callback.onFailed(this, errorCode, message);
        AdReporter.report(adConfig, AdReporter.EVENT_ERROR, errorCode, message);
        // Nulling the callback makes the failure the last report from this adapter.
        callback = null;
    }

    @Override
    public ZJInterstitialAd createAd() {
        return new DspInterstitialShowAd(this);
    }

    public static class DspInterstitialShowAd extends BaseInterstitialAd implements DspInterstitialAd.InteractionListener {

        public DspInterstitialAd dspInterstitialAd;
        public final boolean volumeOn;

        /**
         * Takes the loaded ad and volume setting, then clears the adapter's field so the ad is
         * owned by this show object alone.
         */
        public DspInterstitialShowAd(DspInterstitialAdImpl provider) {
            super(provider);
            this.dspInterstitialAd = provider.dspInterstitialAd;
            this.volumeOn = provider.loadParams.volumeOn;
            provider.dspInterstitialAd = null;
        }

        @Override
        public boolean isValid() {
            return dspInterstitialAd != null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                dspInterstitialAd.setVolumeOn(volumeOn);
                dspInterstitialAd.setInteractionListener(this);
                dspInterstitialAd.showInterstitialAd(activity);
            } catch (Throwable e) {
                Logger2.error("--318", "showInterstitialAd error", e);
                // A failed show is reported as 993002 and the reference is dropped, so isValid
                // turns false.
                reportFailure(993002,
                        "--318_" + e.getClass().getSimpleName());
                releaseAd();
            }
        }

        private void releaseAd() {
            dspInterstitialAd = null;
        }

        @Override
        public void onInterstitialAdShow() {
            onAdShow();
        }

        @Override
        public void onInterstitialAdClick() {
            onAdClick();
        }

        @Override
        public void onInterstitialAdError(int errorCode, String errorMsg) {
            // Each error is reported both as a play error and as a failure.
            reportPlayError(errorCode, errorMsg);
            reportFailure(errorCode, errorMsg);
        }

        @Override
        public void onInterstitialAdClose() {
            // The bid success is reported on close, before the close callback.
            reportBidSuccess();
            onAdClose();
        }
    }
}
