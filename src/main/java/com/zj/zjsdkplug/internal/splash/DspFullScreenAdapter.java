/*
 * Adapts a full-screen video ad into the splash-ad flow, using one of two sources: a locally
 * cached video when the slot params carry a local URL, otherwise an ad requested from the channel
 * SDK's load manager. loadAd picks the source and reports the outcome to adRequest, and show then
 * plays whichever source was filled, with localAd taking precedence over fullScreenAd. Playback
 * callbacks from both sources are forwarded to adCallback in the same way. getStatusCode and
 * reportStatus pass the bidding price and the win or loss between the bidding layer and the loaded
 * SDK ad, so loadAd must succeed before show or bidding.
 */
package com.zj.zjsdkplug.internal.splash;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspFullScreenAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspFullScreenAdRequest;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

public class DspFullScreenAdapter extends BaseSplashAd implements DspLoadManager.FullScreenAdListener, DspFullScreenAd.InteractionListener,
        RewardVideoAd2.RewardVideoListener, BidStatus {
    public static final String DEFAULT_TAG = "";
    /**
     * Set only by onFullScreenAdLoad. While it is null, getStatusCode returns -2 and reportStatus
     * makes no call.
     */
    public DspFullScreenAd fullScreenAd;
    /**
     * Set only when a local URL is configured and the cache directory check passes. When it is
     * non-null, show plays it instead of fullScreenAd.
     */
    public RewardVideoAd2 localAd;

    public DspFullScreenAdapter(Activity activity, AdLoadListener adLoadListener, AdEventListener adCallback, String posId, AdSlot2 callback) {
        super(activity, adLoadListener, adCallback, posId, callback);
    }

    @Override
    public void loadAd() {
        // Without a load listener no one could receive the result, so loading is skipped silently.
        if (adRequest == null) return;
        // Reset so that a reload does not keep the ready flag from an earlier success.
        isReady = false;
        String localUrl = getLocalUrl();
        // A configured local URL takes this branch only: the return below means the channel SDK is
        // never asked, even when caching fails.
        if (StringUtils2.isNotEmpty(localUrl)) {
            try {
                Pair<Boolean, String> pair = CacheDirHelper.getCacheDirInfo(0);
                // pair.first says whether the cache directory is usable, and pair.second is passed
                // on as its path. When first is false, neither loaded nor error is sent to
                // adRequest.
                if (pair.first) {
                    localAd = new RewardVideoAd2(posId, 1, pair.second, localUrl, DEFAULT_TAG);
                    isReady = true;
                    adRequest.onAdLoaded(callback, this);
                }
            } catch (Throwable e) {
                Logger2.error("-118", "load ad error", e);
                // Any exception while checking the cache or building the local ad becomes load
                // error 992014.
                adRequest.onAdLoadError(callback, 992014, "文件校验失败");
            }
            return;
        }
        try {
            DspLoadManager loadManager = Dsp.getLoadManager();
            // A null load manager means the channel SDK is not initialised yet, reported as
            // 992006.
            if (loadManager == null) {
                if (adRequest != null)
                    adRequest.onAdLoadError(callback, 992006, "渠道初始化未完成");
                return;
            }
            DspFullScreenAdRequest fullScreenAdRequest = new DspFullScreenAdRequest(callback.channelPosId);
            // Only the value 1 lets the configured app_id override the request's default, and an
            // empty app_id is ignored.
            int switchValue = callback.params.getInt("init_switch");
            if (switchValue == 1) { // 开关为1时使用配置的appId
                String channeAppId = callback.params.getString("app_id");
                if (StringUtils2.isNotEmpty(channeAppId))
                    fullScreenAdRequest.setAppId(channeAppId);
            }
            // These options sit in their own try, so a failing param lookup drops only the
            // remaining options and the request is still sent.
            try { // 摇一摇相关配置
                // shake_power defaults to 15. A value of 0 turns shaking off, and any other value
                // both enables shaking and sets the required force; for example 15 gives a
                // shakeable request with force 15.
                int shakePower = callback.params.getInt("shake_power", 15);
                fullScreenAdRequest.isShakeable(shakePower != 0);
                fullScreenAdRequest.setShakeRequireForce(shakePower);
                // falling defaults to 1, so the falling view is disabled only when the param is 0.
                // enable_slide yields true when it is 0, which is also its default.
                fullScreenAdRequest.isDisableFallingView(callback.params.getInt("falling", 1) == 0);
                fullScreenAdRequest.isEnableSlideView(callback.params.getInt("enable_slide", 0) == 0);
                // 下载二次确认
                boolean downloadConfirm = callback.params.getInt("download_confirm", 0) == 1;
                fullScreenAdRequest.isDownloadConfirm(downloadConfirm);
            } catch (Throwable ignore) {
            }
            // The result arrives asynchronously through onFullScreenAdLoad or onLoadError on this
            // object.
            loadManager.loadFullScreenAd(fullScreenAdRequest, this);
        } catch (Throwable e) {
            Logger2.error("-118", "loadAd error", e);
            // Exceptions thrown before or during the request are reported with code 992002 under
            // the channel-code prefix.
            LoadErrorReporter.report(e, "-118" + "_", adRequest, callback, 992002);
        }
    }

    @Override
    public void onFullScreenAdLoad(@NonNull DspFullScreenAd dspFullScreenAd) {
        // A load arriving after the listener is gone is dropped, and the ad is not kept.
        if (adRequest != null) {
            isReady = true;
            fullScreenAd = dspFullScreenAd;
            adRequest.onAdLoaded(callback, this);
        }
    }

    @Override
    public void onFullScreenAdShow() {
        if (adCallback != null) {
            // A show from the SDK fires both a show and an exposure event, with no extra exposure
            // data.
            adCallback.onAdShow(callback);
            adCallback.onAdExposed(callback, null);
        }
    }

    @Override
    public void onFullScreenAdClick() {
        if (adCallback != null) adCallback.onAdClick(callback);
    }

    @Override
    public void onFullScreenAdClose() {
        if (adCallback != null) adCallback.onAdClose(callback);
    }

    @Override
    public void onFullScreenAdComplete() {
        // 无播放完成回调
    }

    @Override
    public void onFullScreenAdError(int errorCode, String errorMessage) {
        if (adCallback != null) {
            // Playback errors go to adCallback and are reported, but both steps are skipped when
            // adCallback is null.
            adCallback.onAdError(callback, errorCode, errorMessage);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, errorCode, errorMessage);
        }
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        if (adRequest != null) {
            // Load failures go to adRequest, not adCallback, which keeps them apart from playback
            // errors.
            adRequest.onAdLoadError(callback, errorCode, errorMessage);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, errorCode, errorMessage);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (adCallback != null) adCallback.onAdError(callback, errorCode, errorMessage);
        // The report here runs even when adCallback is null.
        AdReporter.report(callback, AdReporter.EVENT_ERROR, errorCode, errorMessage);
    }

    @Override
    public void show(ViewGroup adContainer) {
        try {
            if (localAd != null) {
                // The local video is played unmuted in the held activity.
                localAd.setMuted(false);
                localAd.setListener(this);
                localAd.launch(activityRef.get());
            } else {
                // The SDK ad starts with volume off and receives the container's context, not the
                // container itself. A null container passes a null context.
                fullScreenAd.setVolumeOn(false);
                fullScreenAd.setInteractionListener(this);
                fullScreenAd.showFullScreenAd(adContainer != null ? adContainer.getContext() : null);
            }
        } catch (Throwable e) {
            Logger2.error("-118", "showAd error", e);
            // Show failures are reported as 993002, but only when adCallback exists.
            if (adCallback != null)
                AdErrorReporter.report(e, "", adCallback, callback, 993002);
        }
    }

    /**
     * 返回渠道的eCPM，未加载时返回-2
     */
    @Override
    public int getStatusCode() {
        try {
            // Returns the SDK ad's eCPM once loaded. An ad served from the local cache leaves
            // fullScreenAd null and so yields -2.
            if (fullScreenAd != null) return fullScreenAd.getEcpm();
        } catch (Throwable e) {
            Logger2.error("-118", "", e);
        }
        return -2;
    }

    @Override
    public void reportStatus(boolean win, int eCpm, int highEcpm, int secondEcpm, int error) {
        try {
            // A win passes the winning eCpm. A loss passes eCpm together with the error mapped by
            // AdCodeMapper.
            if (fullScreenAd != null && win) {
                fullScreenAd.biddingSuccess(eCpm);
            } else if (fullScreenAd != null) {
                fullScreenAd.biddingFail(eCpm, AdCodeMapper.mapExposureCode(error));
            }
        } catch (Throwable e) {
            Logger2.warn("-118", "", e);
        }
    }

    @Override
    public String getName() {
        // Returns the channel position id, or an empty string when there is no slot.
        if (callback != null) return callback.channelPosId;
        return "";
    }

    public final String getLocalUrl() {
        // lv_url_fix takes precedence. When it is empty or absent, lv_url is returned as is, which
        // may be null. callback must be non-null here.
        String localUrlFix = callback.params.getString("lv_url_fix");
        if (TextUtils.isEmpty(localUrlFix)) {
            return callback.params.getString("lv_url");
        }
        return localUrlFix;
    }

    @Override
    public void onRewardVideoAdShow() {
        // Local video events map onto the same show, exposure, click and close events as the SDK
        // ad.
        if (adCallback != null) {
            adCallback.onAdShow(callback);
            adCallback.onAdExposed(callback, null);
        }
    }

    @Override
    public void onRewardVideoAdClick() {
        if (adCallback != null) adCallback.onAdClick(callback);
    }

    @Override
    public void onRewardVideoAdClose() {
        if (adCallback != null) adCallback.onAdClose(callback);
    }

    @Override
    public void onRewardVideoAdReward(String rewardInfo) {
        // 无激励回调
    }
}
