/*
 * Adapts a reward video to the plugin's listeners through one of two backends, chosen at load
 * time. When the slot params carry a video URL, loadAd builds a RewardVideoAd2 over a cache
 * directory and reports success at once. Otherwise it creates a ZjDspFullVideoAd, configures it
 * from the slot params and waits for the SDK callbacks, where the video-cached callback marks it
 * loaded. getShowState reads which backend exists plus the loaded and shown flags, and show
 * dispatches on that state. The full-video ad also takes part in bidding through getStatusCode and
 * reportStatus.
 */
package com.zj.zjsdkplug.internal.ad;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjdsp.ad.ZjDspFullVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.config.manager.AdConfigManager;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

/**
 * 激励视频适配器
 */
public class RewardVideoAdapter2 extends BaseAdWrapper implements
        ZjDspRewardVideoAdListener,
        RewardVideoAd2.RewardVideoListener,
        BidStatus {
    public static final String PLATFORM_CODE = "-319";
    public final WeakReference<Activity> activityRef;
    /**
     * Copied from the AdConfig at construction and handed to the RewardVideoAd2 backend just
     * before it shows.
     */
    public final boolean autoShow;

    /**
     * Each loadAd call creates at most one backend: videoLoader when a video URL is present, this
     * ad otherwise.
     */
    public ZjDspFullVideoAd fullVideoAd;
    public RewardVideoAd2 videoLoader;

    @Override
    public void show(Activity activity) {
        // 1 means showable, 0 means the full-video ad was already shown, and -1 means nothing is
        // loaded; 0 is reported as 993004 and -1 as 993003.
        int status = getShowState();
        if (status == 1) {
            try {
                // Marked shown before either backend is called, so a later show on the full-video
                // ad sees state 0.
                shown = true;
                if (videoLoader != null) {
                    if (activity == null) {
                        activity = activityRef.get();
                    }
                    if (activity == null || activity.isFinishing()) {
                        if (callback5 != null) {
                            callback5.onAdError(callback, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
                        }
                        return;
                    }
                    videoLoader.setAutoShow(autoShow);
                    // The backend receives its auto-show flag and this adapter as listener right
                    // before it shows.
                    videoLoader.setListener(this);
                    videoLoader.show(activity);
                } else {
                    // The full-video ad takes no activity here; it uses the one given at its
                    // construction.
                    fullVideoAd.showAd();
                }
            } catch (Throwable e) {
                Logger2.error(PLATFORM_CODE, "showAd error", e);
                if (callback5 != null) {
                    AdErrorReporter.reportShowError(e, "", callback5, callback, 993002);
                }
            }
        } else {
            if (status == 0) {
                if (callback5 == null) {
                    return;
                }
                callback5.onAdError(callback, 993004, "");
            } else {
                if (callback5 == null) {
                    return;
                }
                callback5.onAdError(callback, 993003, "");
            }
        }
    }

    @Override
    public void loadAd() {
        if (adRequest == null) {
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadError(callback, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        // lv_url_fix takes priority over lv_url, and a non-empty result selects the RewardVideoAd2
        // path.
        String lvUrl = getVideoUrl();
        if (StringUtils2.isNotEmpty(lvUrl)) {
            try {
                // Only a true first element lets the loader be built, with the second element used
                // as its directory.
                Pair<Boolean, String> cacheDirInfo = CacheDirHelper.getCacheDirInfo(0);
                if (cacheDirInfo.first) {
                    videoLoader = new RewardVideoAd2(
                            posId,
                            1,
                            cacheDirInfo.second,
                            lvUrl,
                            "");
                    // This path waits on no SDK callback: loaded is set and success reported
                    // immediately.
                    loaded = true;
                    adRequest.onLoadSuccess(callback, this);
                }
            } catch (Throwable e) {
                Logger2.error(PLATFORM_CODE, "load ad error", e);
                // Any exception while preparing the cached video is reported with code 992014.
                adRequest.onLoadError(callback, 992014, "\u6587\u4ef6\u6821\u9a8c\u5931\u8d25");
            }
        } else {
            try {
                fullVideoAd = new ZjDspFullVideoAd(activityRef.get(), callback.slotId, this);
            } catch (Throwable e) {
                try {
                    fullVideoAd = (ZjDspFullVideoAd) Class.forName("")
                            .getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class)
                            .newInstance(activityRef.get(), this, posId, callback.slotId);
                } catch (Throwable e1) {
                    Logger2.error(PLATFORM_CODE, "loadAd error", e1);
                    LoadErrorReporter.reportLoadError(e1, "-319_", adRequest, callback, 992002);
                    return;
                }
            }
            try {
                // The app id falls back from app_id to pm_app_id to the appId of platform config
                // 10 in the global config; it is set only when non-empty, and a failing setter is
                // ignored.
                String appId = callback.params.getString("app_id");
                if (TextUtils.isEmpty(appId)) {
                    appId = callback.params.getString("pm_app_id");
                }
                if (TextUtils.isEmpty(appId)) {
                    appId = AdConfigManager.getInstance().getConfig().getPlatformConfig(10).appId;
                }
                if (StringUtils2.isNotEmpty(appId)) {
                    try {
                        fullVideoAd.setAppId(appId);
                    } catch (Throwable ignored) {
                    }
                }
                // All display options share one try, so a failing setter skips the options after
                // it but not the load.
                try {
                    // shake_power defaults to 15; 0 turns shaking off, and any other value both
                    // enables it and sets the required force, so 20 gives shakeable true with
                    // force 20.
                    int shakePower = callback.params.getInt("shake_power", 15);
                    fullVideoAd.isShakeable(shakePower != 0);
                    fullVideoAd.setShakeRequireForce(shakePower);
                    //使用返回falling参数控制isDisableFallingView参数，falling参数值为1时，isDisableFallingView为false，即开启下落视图，
                    // 所以falling参数值为0时，代表无下落视图，则isDisableFallingView为true
                    fullVideoAd.isDisableFallingView(callback.params.getInt("falling", 1) == 0);
                    fullVideoAd.isEnableSlideView(callback.params.getInt("enable_slide", 0) == 0);
                    // Download confirmation is on only when download_confirm equals 1, so its
                    // default 0 leaves it off.
                    fullVideoAd.isDownloadConfirm(callback.params.getInt("download_confirm", 0) == 1);
                } catch (Throwable ignored) {
                }
                // Flags are reset just before the request so only this load's result decides
                // getShowState.
                loaded = false;
                shown = false;
                fullVideoAd.loadAd();
            } catch (Throwable e) {
                Logger2.error(PLATFORM_CODE, "loadAd error", e);
                LoadErrorReporter.reportLoadError(e, "-319_", adRequest, callback, 992002);
            }
        }
    }

    public RewardVideoAdapter2(Activity activity, AdLoadListener adRequest, AdEventListener callback5, String posId, AdSlot2 callback, AdConfig adConfig){
        super(adRequest, callback5, posId, callback);
        this.activityRef = new WeakReference<>(activity);
        this.autoShow = adConfig.autoShow;
    }

    @Override
    public int getStatusCode() {
        try {
            if (fullVideoAd != null) {
                return fullVideoAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger2.error(PLATFORM_CODE, "", e);
        }
        return -2;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (callback5 != null) {
            callback5.onAdError(callback, errorCode, errorMessage);
        }
        AdReporter.report(callback, AdReporter.EVENT_ERROR, errorCode, errorMessage);
    }

    @Override
    public void reportStatus(boolean isWin, int winEcpm, int adc, int rank, int needCompare) {
        try {
            if (fullVideoAd != null) {
                if (isWin) {
                    fullVideoAd.setBidEcpm(winEcpm, adc);
                } else {
                    Pair<Integer, AdExposureFailedReason> reason = toExposureFailure(needCompare, rank, winEcpm);
                    fullVideoAd.reportAdExposureFailed(reason.first, reason.second);
                }
            }
        } catch (Throwable e) {
            Logger2.warn(PLATFORM_CODE, "", e);
        }
    }

    @Override
    public String getName() {
        return callback != null ? callback.slotId : "";
    }

    public final int getShowState() {
        // An existing videoLoader counts as showable whatever the loaded and shown flags say.
        if (videoLoader != null) {
            return 1;
        }
        if (fullVideoAd != null && loaded) {
            if (shown) {
                return 0;
            }
            return 1;
        }

        return -1;
    }

    public final String getVideoUrl() {
        String lvUrl = callback.params.getString("lv_url_fix");
        if (TextUtils.isEmpty(lvUrl)) {
            lvUrl = callback.params.getString("lv_url");
        }
        return lvUrl;
    }

    @Override
    public void onRewardVideoAdLoaded(String uniqueId) {
    }

    @Override
    public void onRewardVideoAdShow() {
        if (callback5 != null) {
            callback5.onAdShow(callback);
        }
    }

    @Override
    public void onRewardVideoAdClick() {
        if (callback5 != null) {
            callback5.onAdClick(callback);
        }
    }

    @Override
    public void onRewardVideoAdClose() {
        if (callback5 != null) {
            callback5.onAdClose(callback, null);
            callback5.onAdFinish(callback);
        }
    }

    @Override
    public void onRewardVideoAdReward(String uniqueId) {
    }

    @Override
    public void onRewardVideoAdShowError(ZjDspAdError zjDspAdError) {
        if (callback5 != null) {
            callback5.onAdError(callback, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
        }
        AdReporter.report(callback, AdReporter.EVENT_ERROR, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
    }

    @Override
    public void onRewardVideoAdError(ZjDspAdError zjDspAdError) {
        // Load errors go to adRequest, and they are reported to AdReporter even when there is no
        // listener.
        if (adRequest != null) {
            adRequest.onLoadError(callback, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
        }
        AdReporter.report(callback, AdReporter.EVENT_ERROR, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
    }

    @Override
    public void onRewardVideoAdVideoCached() {
        if (adRequest != null) {
            // loaded is set only when a load listener exists to be told of the success.
            loaded = true;
            adRequest.onLoadSuccess(callback, this);
        }
    }

    @Override
    public void onRewardVideoAdVideoComplete() {
        if (callback5 != null) {
            callback5.onVideoComplete(callback);
        }
    }
}
