/*
 * Loads a Dsp-channel splash ad by one of two paths. If the slot config holds a video URL
 * ("lv_url_fix", else "lv_url"), it builds a RewardVideoAd2 at once. Otherwise it asks the Dsp
 * load manager for a full-screen ad and waits for onFullScreenAdLoad or onLoadError. getAd moves
 * whichever ad was loaded into a DspFullScreenInteraction and empties the loader's fields, so the
 * interaction becomes the ad's only holder. The interaction shows the video or the full-screen ad
 * and passes their show, click, close and error events to SplashAdCallback.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import com.obdario.common.util.StringUtils2;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspFullScreenAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspFullScreenAdRequest;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.utils.LogUtils2;

public class DspFullScreenSplashAd extends BaseSplashAd implements AdProvider<ZJSplashAd>, DspLoadManager.FullScreenAdListener {

    public static final String TAG = "--118";

    /**
     * Set only by the URL path in loadAd; getAd nulls it after handing it over.
     */
    public RewardVideoAd2 zjAd;
    /**
     * Set only by onFullScreenAdLoad; getAd nulls it after handing it over.
     */
    public DspFullScreenAd fullScreenAd;


    public DspFullScreenSplashAd(AdLoader.LoadListener<ZJSplashAd> loadListener, String pid, AdSlot2 adSlot) {
        super(loadListener, pid, adSlot);
    }

    @Override
    public ZJSplashAd getAd() {
        // Each call moves the current ads out, so a second call yields an interaction holding
        // nulls.
        return new DspFullScreenInteraction(this);
    }

    @Override
    public int getEcpm() {
        try {
            if (null != fullScreenAd) return fullScreenAd.getEcpm();
        } catch (Throwable th) {
            LogUtils2.error(TAG, "hECPM error", th);
        }
        // -2 is returned when no SDK ad is held (including the URL-video path) or when getEcpm
        // throws.
        return -2;
    }

    @Override
    public void reportBidding(boolean isWin, int secPrice, int winPrice, int isLossReason, int adnId) {
        try {
            // Only the SDK ad takes bidding results; the URL-built video has nothing to notify.
            if (null == fullScreenAd) return;
            if (isWin) {
                fullScreenAd.biddingSuccess(winPrice);
            } else {
                // A loss sends the second price plus the adnId mapped through AdCodeMapper.
                fullScreenAd.biddingFail(secPrice, AdCodeMapper.mapExposureCode(adnId));
            }
        } catch (Throwable th) {
            LogUtils2.warn(TAG, "biddingFail error", th);
        }
    }

    @Override
    public boolean isValid() {
        // Either path counts as loaded; isValid does not ask the SDK whether its ad is still
        // usable.
        return null != zjAd || null != fullScreenAd;
    }

    @Override
    public void loadAd() {
        if (null == loadListener) return;
        // The "_fix" URL wins; "lv_url" is read only when it is empty.
        String url = adSlot.config.getString("lv_url_fix");
        if (TextUtils.isEmpty(url)) {
            url = adSlot.config.getString("lv_url");
        }
        if (StringUtils2.isNotEmpty(url)) {
            try {
                final Pair<Boolean, String> pair = CacheDirHelper.getCacheDirInfo(0);
                // When the cache dir is unavailable, the load is reported as failed.
                if (pair.first) {
                    String md5 = adSlot.config.getString("lv_sd");
                    // The cache directory from the helper and the "lv_sd" value are passed through
                    // unchanged with the URL.
                    zjAd = new RewardVideoAd2(pid, 1, pair.second, url, md5);
                    // Reported as loaded right away, before any download or check happens.
                    loadListener.onLoaded(this);
                } else {
                    loadListener.onFailed(this, 992014, "文件校验失败");
                }
            } catch (Throwable th) {
                LogUtils2.error(TAG, "load ad error", th);
                loadListener.onFailed(this, 992014, "文件校验失败");
            }
            // Returning here keeps the SDK request from running once a URL was configured.
            return;
        }

        try {
            DspLoadManager loadManager = Dsp.getLoadManager();
            if (null == loadManager) {
                if (null != loadListener) loadListener.onFailed(this, 992006, "渠道初始化未完成");
                return;
            }
            DspFullScreenAdRequest request = new DspFullScreenAdRequest(adSlot.posId);
            //init参数
            if (adSlot.config.getInt("init_switch") == 1) {
                String appId = adSlot.config.getString("app_id");
                if (StringUtils2.isNotEmpty(appId)) request.setAppId(appId);
            }
            //load or show 参数
            try {
                // With the default of 15, shaking is on with force 15; a config value of 0 turns
                // shaking off and still passes 0 as the force.
                int shakable = adSlot.config.optInt("shake_power", 15);
                request.isShakeable(shakable != 0);//是否支持摇一摇
                request.setShakeRequireForce(shakable);//设置摇一摇力度
                // falling defaults to 1, so falling views stay enabled unless the config sets 0.
                request.isDisableFallingView(adSlot.config.optInt("falling", 1) == 0);//是否禁用飘落物
                // Slide is enabled when enable_slide is 0, which is the default; any other value
                // disables it.
                request.isEnableSlideView(adSlot.config.optInt("enable_slide", 0) == 0);//是否开启滑一滑
                request.isDownloadConfirm(adSlot.config.optInt("download_confirm", 0) == 1);//下载二次确认弹窗
            } catch (Throwable th) {
            }
            // Still reached if an option lookup threw, because the inner catch drops that error
            // and keeps the request defaults.
            loadManager.loadFullScreenAd(request, this);
        } catch (Throwable th) {
            LogUtils2.error(TAG, "loadFullScreenAd error", th);
            // The message is TAG plus the exception's simple name, for example
            // "--118_NullPointerException".
            loadListener.onFailed(this, 992002, TAG + "_" + th.getClass().getSimpleName());
        }
    }

    @Override
    public void onFullScreenAdLoad(@NonNull DspFullScreenAd dspFullScreenAd) {
        // Results arriving after onLoadError cleared the listener are dropped and the ad is not
        // kept.
        if (null != loadListener) {
            fullScreenAd = dspFullScreenAd;
            loadListener.onLoaded(this);
        }
    }

    @Override
    public void onLoadError(int errCode, String errMsg) {
        if (null == loadListener) return;
        loadListener.onFailed(this, errCode, errMsg);
        AdReporter.report(adSlot, AdReporter.EVENT_ERROR, errCode, errMsg);
        // Clearing the listener makes later load callbacks no-ops.
        loadListener = null;
    }

    public static class DspFullScreenInteraction extends SplashAdCallback implements DspFullScreenAd.InteractionListener, RewardVideoAd2.RewardVideoListener {

        public RewardVideoAd2 zjAd;
        public DspFullScreenAd fullScreenAd;

        /**
         * Takes ownership of both ads from the loader and nulls its fields, so the loader no
         * longer reports them as valid.
         */
        public DspFullScreenInteraction(DspFullScreenSplashAd ourSplash) {
            super(ourSplash);
            zjAd = ourSplash.zjAd;
            fullScreenAd = ourSplash.fullScreenAd;
            ourSplash.zjAd = null;
            ourSplash.fullScreenAd = null;
        }

        @Override
        public void show(ViewGroup container) {
            try {
                // The URL video is preferred; if neither ad is set, the call below throws and the
                // catch reports 993002.
                if (null != zjAd) {
                    zjAd.setMuted(false);
                    zjAd.setListener(this);
                    zjAd.launch(container.getContext());
                } else {
                    fullScreenAd.setVolumeOn(false);
                    fullScreenAd.setInteractionListener(this);
                    fullScreenAd.showFullScreenAd(container.getContext());
                }
            } catch (Throwable th) {
                LogUtils2.error(TAG, "showFullScreenAd error", th);
                onAdShowError(993002, TAG + "_" + th.getClass().getSimpleName());
                // Drops both ad references after a failed show so they cannot be shown again.
                clear();
            }
        }

        public final void clear() {
            zjAd = null;
            fullScreenAd = null;
        }

        @Override
        public void onError(int errCode, String errMsg) {
            // Video errors are reported both as an ad failure and as a show error.
            onAdFailed(errCode, errMsg);
            onAdShowError(errCode, errMsg);
        }

        @Override
        public void onFullScreenAdShow() {
            onAdShow();
        }

        @Override
        public void onFullScreenAdClick() {
            onAdClick();
        }

        @Override
        public void onFullScreenAdClose() {
            onAdClose();
        }

        @Override
        public void onFullScreenAdError(int errCode, String errMsg) {
            onAdFailed(errCode, errMsg);
            onAdShowError(errCode, errMsg);
        }

        /**
         * Completion and reward events are not forwarded to the splash callback.
         */
        @Override
        public void onFullScreenAdComplete() {

        }

        @Override
        public void onRewardVideoAdShow() {
            onAdShow();
        }

        @Override
        public void onRewardVideoAdReward(String result) {

        }

        @Override
        public void onRewardVideoAdClick() {
            onAdClick();
        }

        @Override
        public void onRewardVideoAdClose() {
            onAdClose();
        }
    }
}
