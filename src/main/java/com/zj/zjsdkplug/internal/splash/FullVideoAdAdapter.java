/*
 * Wraps a full-screen video ad from the zjdsp library so it can serve as a splash-style ad, with
 * two ways to load it. If the slot params carry a video URL (lv_url_fix, else lv_url) and the
 * cache directory check passes, loadAd builds a RewardVideoAd2 and reports success at once.
 * Otherwise it builds a ZjDspFullVideoAd, applies app id and interaction settings from the params,
 * and starts its load; the result comes back through the listener callbacks below. show plays
 * whichever object was prepared, preferring preloadedVideo, and the callbacks forward load results
 * to adRequest and show, click, close and error events to adCallback. The BidStatus methods act
 * only on fullVideoAd.
 */
package com.zj.zjsdkplug.internal.splash;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspFullVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Constructor;

/**
 * 全屏
 */
public class FullVideoAdAdapter extends BaseSplashAd implements ZjDspRewardVideoAdListener, RewardVideoAd2.RewardVideoListener, BidStatus {

    public static final String FULL_VIDEO_PLACEHOLDER = "";

    /**
     * Assigned only in loadAd's URL branch; when non-null, show plays it instead of fullVideoAd.
     */
    public RewardVideoAd2 preloadedVideo;
    /**
     * Created by loadAd when no video URL is configured; getStatusCode and reportStatus only touch
     * this object, so a preloaded video gives status -2 and no bid reporting.
     */
    public ZjDspFullVideoAd fullVideoAd;

    public FullVideoAdAdapter(Activity activity, AdLoadListener adRequest, AdEventListener adCallback, String posId, AdSlot2 callback) {
        super(activity, adRequest, adCallback, posId, callback);
    }

    /**
     * The container argument is not used here. Any throwable from showing is logged and, when
     * adCallback exists, reported with code 993002.
     */
    @Override
    public void show(ViewGroup container) {
        try {
            if (preloadedVideo != null) {
                preloadedVideo.setMuted(false);//声音是否静音，false表示有声音
                // The listener is registered before launch so the preloaded video's click, show
                // and close events reach this adapter's callbacks.
                preloadedVideo.setListener(this);
                preloadedVideo.launch(activityRef.get());
            } else {
                fullVideoAd.showAd();
            }
        } catch (Throwable e) {
            Logger2.error("-118", "showAd error", e);
            if (adCallback != null) {
                AdErrorReporter.report(e, "", adCallback, callback, 993002);
            }
        }
    }

    @Override
    public void loadAd() {
        // Without a load listener no result could be delivered, so nothing is loaded.
        if (adRequest == null) {
            return;
        }
        // activityRef can yield null; a missing or finishing activity fails at once with 992012
        // instead of building an ad on it.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadFailed(callback, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        // Cleared before each attempt so an earlier success does not leave a new load marked
        // ready.
        super.isReady = false;
        //启用预加载的方式
        String videoUrl = this.getVideoUrl();
        if (StringUtils2.isNotEmpty(videoUrl)) {
            try {
                // The pair holds a usable-flag and a directory; only when the flag is true is the
                // preloaded ad built in cache.second and success reported immediately, without
                // waiting for a cache callback.
                Pair<Boolean, String> cache = CacheDirHelper.getCacheDirInfo(0);
                if (cache.first) {
                    preloadedVideo = new RewardVideoAd2(posId, 1, cache.second, videoUrl, "");
                    super.isReady = true;
                    adRequest.onLoadSuccess(callback, this);
                }
            } catch (Throwable e) {
                Logger2.error("-118", "load ad error", e);
                // Any error during the cache lookup or construction becomes load failure 992014.
                adRequest.onLoadFailed(callback, 992014, "\u6587\u4ef6\u6821\u9a8c\u5931\u8d25");
            }
            // Returning here keeps the URL path from falling through to the network ad, whatever
            // the outcome.
            return;
        }
        try {
            try {
                // This adapter is passed as the listener, so the network ad's events arrive in the
                // onRewardVideoAd methods below.
                fullVideoAd = new ZjDspFullVideoAd(activityRef.get(), callback.adId, this);
            } catch (Throwable e) {
                //直接构造失败时通过反射创建
                try {
                    Class<?> constructor = Class.forName("");
                    Constructor<?> constructor2 = constructor.getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class);
                    fullVideoAd = (ZjDspFullVideoAd) constructor2.newInstance(activityRef.get(), this, posId, callback.adId);
                } catch (Throwable reflectError) {
                    // Rethrowing sends the reflective failure to the outer catch, which reports it
                    // as load failure 992002.
                    throw reflectError;
                }
            }
            try {
                //设置自定义的app id
                String myAppId = callback.params.getString("app_id");
                if (TextUtils.isEmpty(myAppId)) {
                    myAppId = callback.params.getString("pm_app_id");
                }
                if (TextUtils.isEmpty(myAppId)) {
                    myAppId = ConfigRepository.AdConfigManager.getInstance().getConfig().getPlatformConfig(10).appId;
                }
                if (StringUtils2.isNotEmpty(myAppId)) {
                    try {
                        fullVideoAd.setAppId(myAppId);
                    } catch (Throwable ignore) {
                    }
                }
                //设置摇一摇
                try {
                    // shake_power defaults to 15; 0 turns shaking off, any other value turns it on
                    // and is also the required force, e.g. 20 gives isShakeable(true) with force
                    // 20.
                    int shakePower = callback.params.getInt("shake_power", 15);
                    fullVideoAd.isShakeable(shakePower != 0);
                    fullVideoAd.setShakeRequireForce(shakePower);
                    // falling defaults to 1, so the falling view is disabled only when falling is
                    // 0; enable_slide defaults to 0, which passes true; download confirm is on
                    // only when download_confirm is exactly 1. All share one try, so an exception
                    // in one setter skips the rest but loading still starts.
                    fullVideoAd.isDisableFallingView(callback.params.getInt("falling", 1) == 0);
                    fullVideoAd.isEnableSlideView(callback.params.getInt("enable_slide", 0) == 0);
                    boolean confirm = callback.params.getInt("download_confirm", 0) == 1;
                    fullVideoAd.isDownloadConfirm(confirm);
                } catch (Throwable ignore) {
                }

                // The outcome is not returned here; it is delivered through
                // onRewardVideoAdVideoCached or onRewardVideoAdError.
                fullVideoAd.loadAd();
            } catch (Throwable e){
                Logger2.error("-118", "loadAd error", e);
                // Failures while configuring or starting the load are reported with code 992002
                // and prefix -118_.
                LoadErrorReporter.report(e, "-118_", adRequest, callback, 992002);
            }

        } catch (Throwable init) {
            Logger2.error("-118", "loadAd error", init);
            LoadErrorReporter.report(init, "-118_", adRequest, callback, 992002);
        }
    }

    /**
     * Gets the video url.
     *
     * @return the video url
     */
    public final String getVideoUrl() {
        // lv_url_fix takes priority; the result may be null or empty, which loadAd treats as no
        // preload URL.
        String videoUrl = this.callback.params.getString("lv_url_fix");
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = this.callback.params.getString("lv_url");
        }
        return videoUrl;
    }

    /**
     * 点击
     */
    @Override
    public void onRewardVideoAdClick() {
        if (adCallback != null) {
            adCallback.onAdClick(callback);
        }
    }

    /**
     * 加载成功
     */
    public void onRewardVideoAdLoaded(String s) {

    }

    /**
     * 视频缓存成功
     */
    public void onRewardVideoAdVideoCached() {
        // This callback, not onRewardVideoAdLoaded, marks the adapter ready and reports load
        // success.
        if (adRequest != null) {
            super.isReady = true;
            adRequest.onLoadSuccess(callback, this);
        }
    }

    /**
     * 关闭
     */
    @Override
    public void onRewardVideoAdClose() {
        if (adCallback != null) {
            adCallback.onAdClose(callback);
        }
    }

    /**
     * 展示
     */
    @Override
    public void onRewardVideoAdShow() {
        if (adCallback != null) {
            adCallback.onAdShow(callback);
            // Each show is forwarded both as a show and as an exposure, with null as the exposure
            // detail.
            adCallback.onAdExposed(callback, null);
        }
    }

    /**
     * 展示错误
     */
    public void onRewardVideoAdShowError(ZjDspAdError zjDspAdError) {
        if (adCallback != null) {
            adCallback.onAdError(callback, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
        }
        // The error goes to AdReporter even when adCallback is null.
        AdReporter.reportError(callback, AdReporter.EVENT_ERROR, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
    }

    /**
     * onVideoComplete
     */
    public void onRewardVideoAdVideoComplete() {

    }

    /**
     * 奖励
     */
    @Override
    public void onRewardVideoAdReward(String s) {

    }

    /**
     * 错误
     */
    public void onRewardVideoAdError(ZjDspAdError zjDspAdError) {
        if (adRequest != null) {
            // Load errors go to adRequest, while show errors go to adCallback; both are also sent
            // to AdReporter.
            adRequest.onLoadFailed(callback, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
        }
        AdReporter.reportError(callback, AdReporter.EVENT_ERROR, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
    }

    @Override
    public int getStatusCode() {
        // Returns the network ad's ecpm, or -2 when fullVideoAd is null or getEcpm throws.
        try {
            if (fullVideoAd != null) {
                return fullVideoAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger2.error("-118", "", e);
        }
        return -2;
    }

    @Override
    public void onError(int statusCode, String adapterMsg) {
        if (adCallback != null) {
            adCallback.onAdError(callback, statusCode, adapterMsg);
        }
        // Reported to AdReporter whether or not adCallback is set.
        AdReporter.reportError(callback, AdReporter.EVENT_ERROR, statusCode, adapterMsg);
    }

    @Override
    public void reportStatus(boolean supply, int ecpm, int maxEcpm, int secondBiddingResult, int biddingAdEcpmType) {
        // With supply true the ecpm and maxEcpm are passed to setBidEcpm; otherwise
        // toExposureFailure turns the bidding type, second-bidding result and ecpm into a code and
        // reason for reportAdExposureFailed. Errors are only logged as warnings.
        try {
            if (fullVideoAd != null && supply) {
                fullVideoAd.setBidEcpm(ecpm, maxEcpm);
            } else {
                if (fullVideoAd != null) {
                    Pair<Integer, AdExposureFailedReason> failure = toExposureFailure(biddingAdEcpmType, secondBiddingResult, ecpm);
                    fullVideoAd.reportAdExposureFailed(failure.first, failure.second);
                }
            }
        } catch (Throwable e) {
            Logger2.warn("-118", "", e);
        }
    }

    @Override
    public String getName() {
        // Returns the slot's adId, or an empty string when callback is null.
        if (callback != null) {
            return callback.adId;
        }
        return "";
    }
}
