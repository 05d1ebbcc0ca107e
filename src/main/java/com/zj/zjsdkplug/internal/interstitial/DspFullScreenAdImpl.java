/*
 * Adapts a DSP full-screen ad, or a locally played video when the slot configures a video URL, to
 * the interstitial provider contract. loadAd picks one of two paths: with an lv_url_fix or lv_url
 * parameter it builds a RewardVideoAd2 in a cache directory and reports loaded at once; otherwise
 * it sends a DspFullScreenAdRequest built from the slot parameters and waits for
 * onFullScreenAdLoad or onLoadError. The loaded object stays on the adapter, where isAdReady,
 * getPrice and notifyBidResult read it, until createAd moves it into a DspFullScreenShowAd and
 * clears the adapter's fields. The show object forwards show, click, error and close events from
 * either player to the base interstitial reporting methods.
 */
package com.zj.zjsdkplug.internal.interstitial;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspFullScreenAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspFullScreenAdRequest;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

public class DspFullScreenAdImpl extends BaseInterstitialAdapter
        implements AdProvider<ZJInterstitialAd>, DspLoadManager.FullScreenAdListener {

    /**
     * Tag for every log line of this file and prefix of the messages sent with codes 992002 and
     * 993002.
     */
    public static final String LOG_TAG = "--319";

    /**
     * Set by onFullScreenAdLoad and cleared when createAd hands it to a show object, so it is null
     * while loading and after hand-off.
     */
    public DspFullScreenAd dspFullScreenAd;
    /**
     * Set only on the video-URL path of loadAd; createAd also moves it to the show object.
     */
    public RewardVideoAd2 rewardVideoAd;
    /**
     * Forwarded to the DSP request only when it is not empty.
     */
    public final String userId;

    public DspFullScreenAdImpl(LoadListener<ZJInterstitialAd> callback,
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
        // Returns the loaded DSP ad's eCPM, or -2 when no DSP ad is held (before load, after
        // createAd took it, or on the video-URL path where only rewardVideoAd is set) or when
        // reading the eCPM throws.
        try {
            if (dspFullScreenAd != null) {
                return dspFullScreenAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "", e);
        }
        return -2;
    }

    @Override
    public void notifyBidResult(boolean win, int price, int secPrice, int winAdType, int channelId) {
        try {
            // Without a held DSP ad the result is dropped; a win reports the second price, a loss
            // reports this ad's price and the winner's channel mapped by AdCodeMapper.
            if (dspFullScreenAd == null) return;
            if (win) {
                dspFullScreenAd.biddingSuccess(secPrice);
            } else {
                dspFullScreenAd.biddingFail(
                        price, AdCodeMapper.mapExposureCode(channelId));
            }
        } catch (Throwable e) {
            Logger2.warn(LOG_TAG, "sendNotification error", e);
        }
    }

    @Override
    public boolean isAdReady() {
        // True after either load path succeeded and before createAd took the object.
        return rewardVideoAd != null || dspFullScreenAd != null;
    }

    @Override
    public void loadAd() {
        // onLoadError nulls the callback, so a failed adapter does not start another load.
        if (callback == null) return;
        String lv_url_fix = adConfig.params.getString("lv_url_fix");
        // lv_url_fix wins; lv_url is read only when the fix is empty. For example fix "" and
        // lv_url "a.mp4" gives "a.mp4", and both empty falls through to the DSP request.
        String lv_url = TextUtils.isEmpty(lv_url_fix) ? adConfig.params.getString("lv_url") : lv_url_fix;
        if (StringUtils2.isNotEmpty(lv_url)) {
            // A configured video url is played by the built-in player instead of the DSP request
            try {
                Pair<Boolean, String> pair = CacheDirHelper.getCacheDirInfo(0);
                // pair.first says whether a cache directory is available and pair.second is its
                // path, handed to the player.
                if (pair.first) {
                    String cover = adConfig.params.getString("");
                    rewardVideoAd = new RewardVideoAd2(placementId,
                            1,
                            pair.second,
                            lv_url,
                            cover);
                } else {
                    // Thrown so a missing directory goes through the same catch as other setup
                    // failures and is reported with code 992014.
                    throw new IllegalStateException("cache dir unavailable");
                }
                // Reported as loaded as soon as the player object exists; nothing is fetched or
                // awaited on this path.
                callback.onLoaded(this);
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, "load ad error", e);
                callback.onFailed(this,
                        992014,
                        "\u6587\u4ef6\u6821\u9a8c\u5931\u8d25");
            }
        } else {
            try {
                DspLoadManager loadManager = Dsp.getLoadManager();
                // With no load manager available the load fails right away with 992006 and no
                // request is sent.
                if (loadManager == null) {
                    callback.onFailed(this,
                            992006,
                            "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
                    return;
                }
                DspFullScreenAdRequest request = new DspFullScreenAdRequest(adConfig.adId);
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
                // The options sit in their own try so a bad parameter only skips the remaining
                // options and the request is still sent; options set before the throw stay set.
                try {
                    // Defaults to 15 when missing. 0 turns shaking off; any other value both turns
                    // it on and sets the required force, so 15 gives a shakeable ad needing force
                    // 15.
                    int shakePower = adConfig.params.getInt("shake_power", 15);
                    request.isShakeable(shakePower != 0);
                    request.setShakeRequireForce(shakePower);
                    // falling defaults to 1, so the falling view stays on unless the slot sets 0;
                    // download confirmation is on only when download_confirm is 1.
                    request.isDisableFallingView(adConfig.params.getInt("falling", 1) == 0);
                    request.isEnableSlideView(adConfig.params.getInt("enable_slide", 0) == 0);
                    request.isDownloadConfirm(adConfig.params.getInt("download_confirm", 0) == 1);
                } catch (Throwable ignore) {}
                // The outcome arrives later on this object through onFullScreenAdLoad or
                // onLoadError.
                loadManager.loadFullScreenAd(request, this);
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, "loadFullScreenAd error", e);
                // Any throw while building or sending the request is reported as 992002 with the
                // tag and exception class, e.g. "--319_NullPointerException".
                callback.onFailed(this,
                        992002,
                        LOG_TAG + "_" + e.getClass().getSimpleName());
            }
        }
    }

    @Override
    public ZJInterstitialAd createAd() {
        return new DspFullScreenShowAd(this);
    }

    @Override
    public void onFullScreenAdLoad(@NonNull DspFullScreenAd dspFullScreenAd) {
        // Results that arrive after the adapter has failed are ignored.
        if (callback == null) return;
        this.dspFullScreenAd = dspFullScreenAd;
        callback.onLoaded(this);
    }

    @Override
    public void onLoadError(int errorCode, String message) {
        if (callback == null) return;
        callback.onFailed(this, errorCode, message);
        AdReporter.report(adConfig, AdReporter.EVENT_ERROR, errorCode, message);
        // Nulling the callback makes the failure the last report; later loadAd and
        // onFullScreenAdLoad calls return early.
        callback = null;
    }

    /**
     * Show-side object that owns whichever ad the adapter loaded and listens to events from both
     * the DSP ad and the local player.
     */
    public static class DspFullScreenShowAd extends BaseInterstitialAd
            implements DspFullScreenAd.InteractionListener, RewardVideoAd2.RewardVideoListener {

        public DspFullScreenAd dspFullScreenAd;
        public RewardVideoAd2 rewardVideoAd;
        public final boolean volumeOn;

        /**
         * Copies both ad references and the volume setting, then clears the adapter's references
         * so the adapter no longer reports ready or a price for this ad.
         */
        public DspFullScreenShowAd(DspFullScreenAdImpl provider) {
            super(provider);
            this.rewardVideoAd = provider.rewardVideoAd;
            this.dspFullScreenAd = provider.dspFullScreenAd;
            this.volumeOn = provider.loadParams.volumeOn;
            provider.rewardVideoAd = null;
            provider.dspFullScreenAd = null;
        }

        @Override
        public boolean isValid() {
            return rewardVideoAd != null || dspFullScreenAd != null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The local video is shown when present; otherwise the DSP ad is shown with the
                // volume captured from the load parameters.
                if (rewardVideoAd != null) {
                    rewardVideoAd.setMuted(false);
                    rewardVideoAd.setListener(this);
                    rewardVideoAd.launch(activity);
                } else {
                    dspFullScreenAd.setVolumeOn(volumeOn);
                    dspFullScreenAd.setInteractionListener(this);
                    dspFullScreenAd.showFullScreenAd(activity);
                }
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, "showFullScreenAd error", e);
                // A failed show is reported as 993002 and both references are dropped, so isValid
                // turns false.
                reportFailure(993002,
                        LOG_TAG + "_" + e.getClass().getSimpleName());
                releaseAd();
            }
        }

        private void releaseAd() {
            rewardVideoAd = null;
            dspFullScreenAd = null;
        }

        @Override
        public void onFullScreenAdShow() {
            onAdShow();
        }

        /**
         * Completion sends no report; the end of the ad is handled on close.
         */
        @Override
        public void onFullScreenAdComplete() {
        }

        @Override
        public void onFullScreenAdClick() {
            onAdClick();
        }

        @Override
        public void onFullScreenAdError(int errorCode, String errorMsg) {
            // Each player error is reported twice, as a play error and as a failure.
            reportPlayError(errorCode, errorMsg);
            reportFailure(errorCode, errorMsg);
        }

        @Override
        public void onFullScreenAdClose() {
            // The bid success is reported when the ad closes, before the close callback.
            reportBidSuccess();
            onAdClose();
        }

        @Override
        public void onRewardVideoAdShow() {
            onAdShow();
        }

        @Override
        public void onRewardVideoAdClick() {
            onAdClick();
        }

        @Override
        public void onRewardVideoAdError(int errorCode, String errorMsg) {
            reportPlayError(errorCode, errorMsg);
            reportFailure(errorCode, errorMsg);
        }

        @Override
        public void onRewardVideoAdClose() {
            // Same close order as the DSP path: bid success first, then close.
            reportBidSuccess();
            onAdClose();
        }

        @Override
        public void onRewardVideoAdReward(String rewardInfo) {
        }

    }

}
