/*
 * Adapts a reward video to the AdBase interface, using either the ZjDsp full-screen ad or a
 * locally played RewardVideoAd2 when the slot config carries a video url. loadAd chooses the path.
 * With a url from getAdUrl it builds the local ad in a cache directory and reports success at
 * once. Otherwise it creates and configures a ZjDspFullVideoAd, and success is reported only from
 * onRewardVideoAdVideoCached. show launches whichever object exists, with fallbackAd taking
 * precedence. Both listener interfaces route their events to eventListener, and the BidStatus
 * methods read the ZjDsp ecpm and pass bidding outcomes back to that ad.
 */
package com.zj.zjsdkplug.internal.reward;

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
import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.model.RewardReportRequest;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

/**
 * Reward video adapter for the ZjDsp SDK; uses a local video player instead when a video url is configured.
 */
public class ZjDspRewardAdapter extends AdBase implements ZjDspRewardVideoAdListener, RewardVideoAd2.RewardVideoListener, BidStatus {

    /**
     * Used as the log tag and, followed by an underscore, as the prefix of load error reports.
     */
    public static final String AD_TAG = "-217";

    public final WeakReference<Activity> activityRef;

    public ZjDspFullVideoAd fullVideoAd;
    /**
     * Set only on the url path; while it is non-null, getAdState reports ready and show launches
     * it instead of fullVideoAd.
     */
    public RewardVideoAd2 fallbackAd;

    public ZjDspRewardAdapter(Activity activity, AdLoadListener adLoadListener, AdEventListener eventListener, String posId, AdSlot2 callback, RewardReportRequest reportRequest) {
        super(adLoadListener, eventListener, posId, callback, reportRequest);
        this.activityRef = new WeakReference<>(activity);
        // This params map is handed to onAdReward, so rewards from this adapter carry type 1.
        this.params.put("type", 1);
    }

    @Override
    public int getStatusCode() {
        // Yields -2 when no ZjDsp ad exists or getEcpm throws, so the local-video path always
        // reports -2.
        int ecpm = -2;
        try {
            if (fullVideoAd != null) {
                ecpm = fullVideoAd.getEcpm();
            }
        } catch (Throwable t) {
            Logger2.error(AD_TAG, "", t);
        }
        return ecpm;
    }

    @Override
    public void onError(int uploadCode, String message) {
        if (eventListener != null) {
            eventListener.onAdError(callback, uploadCode, message);
        }
        AdReporter.report(callback, AdReporter.EVENT_ERROR, uploadCode, message);
    }

    @Override
    public void reportStatus(boolean success, int adEcpm, int ourEcpm, int adn, int scene) {
        try {
            if (fullVideoAd != null && success) {
                fullVideoAd.setBidEcpm(adEcpm, ourEcpm);
            } else if (fullVideoAd != null) {
                Pair<Integer, AdExposureFailedReason> result = toExposureFailure(scene, adn, adEcpm);
                fullVideoAd.reportAdExposureFailed(result.first, result.second);
            }
        } catch (Throwable t) {
            Logger2.warn(AD_TAG, "", t);
        }
    }

    @Override
    public String getName() {
        // The slot id serves as the name, or an empty string when callback is null.
        return callback != null ? callback.slotId : "";
    }

    @Override
    public int getAdState() {
        if (fallbackAd != null) {
            return 1;
        } else if (fullVideoAd != null && loaded) {
            boolean success = true;
            try {
                success = fullVideoAd.isValid();
            } catch (Throwable ignored) {
            }
            return success ? 1 : 0;
        }
        return -1;
    }

    @Override
    public void retryShow() {
        show(activityRef.get());
    }

    @Override
    public void show(Activity activity) {
        int t = getAdState();
        if (t == 1) {
            try {
                if (eventListener != null) {
                    eventListener.onAdShowStart(callback);
                }
                if (fallbackAd != null) {
                    // Muting is the inverse of the request's volume setting.
                    fallbackAd.setMuted(!reportRequest.volumeOn);
                    // The listener is attached at show time, so playback events from the local ad
                    // arrive through RewardVideoAd2.RewardVideoListener.
                    fallbackAd.setListener(this);
                    fallbackAd.launch(activity);
                } else {
                    fullVideoAd.showAd();
                }
                // Cleared after launching so a shown ZjDsp ad is not shown again; a local ad stays
                // showable because getAdState checks fallbackAd first.
                loaded = false;
            } catch (Throwable t2) {
                Logger2.error(AD_TAG, "showAd error", t2);
                if (eventListener != null) {
                    AdErrorReporter.report(
                            t2, "", eventListener,
                            callback, 993002);
                }
            }
        } else if (t == 0) {
            if (eventListener != null) {
                eventListener.onAdError(callback, 993004, "");
            }
        } else {
            if (eventListener != null) {
                eventListener.onAdError(callback, 993003, "");
            }
        }
    }


    @Override
    public void loadAd() {
        // Cleared before any early return, so even an aborted load invalidates an earlier success.
        loaded = false;
        if (adRequest == null) {
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadFailed(callback, 992012, "Activity为空或Finished");
            return;
        }
        String url = getAdUrl();
        if (StringUtils2.isNotEmpty(url)) {
            try {
                // The local ad is created and success reported only when the cache lookup's first
                // value is true; an exception here becomes load failure 992014.
                Pair<Boolean, String> cache = CacheDirHelper.getCacheDirInfo(0);
                if (cache.first) {
                    String adMark = callback.config.getString("");
                    fallbackAd = new RewardVideoAd2(posId, 0, cache.second, url, adMark);
                    loaded = true;
                    adRequest.onLoadSuccess(callback, this);
                }
            } catch (Throwable t) {
                Logger2.error(AD_TAG, "load ad error", t);
                adRequest.onLoadFailed(callback, 992014, "文件校验失败");
            }
            // Once a url is configured, the method never falls through to the ZjDsp SDK, even when
            // no cache directory was available.
            return;
        }
        try {
            try {
                fullVideoAd = new ZjDspFullVideoAd(activityRef.get(), callback.slotId, this);
            } catch (Throwable ex) {
                fullVideoAd = (ZjDspFullVideoAd) Class.forName("").getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class).newInstance(activityRef.get(), this, posId, callback.slotId);
            }
            // The app id is chosen in order: app_id, then pm_app_id, then the default
            // configuration value. It is applied only when non-empty, and setAppId failures are
            // ignored.
            String appId = callback.config.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = callback.config.getString("pm_app_id");
            }
            if (TextUtils.isEmpty(appId)) {
                appId = ConfigRepository.AdConfigManager.getInstance().getDefaultConfig().getConfig(10).value;
            }
            if (StringUtils2.isNotEmpty(appId)) {
                try {
                    fullVideoAd.setAppId(appId);
                } catch (Throwable ignored) {
                }
            }
            try {
                // Each optional setter has its own try, so a setter missing from the SDK does not
                // stop the load.
                fullVideoAd.setVolumeOn(reportRequest.volumeOn);
            } catch (Throwable ignored) {
            }
            try {
                // Shake power defaults to 15, and 0 turns shaking off; for example, 15 gives a
                // shakeable ad with force 15. These setters share one try, so a failure skips the
                // ones after it.
                int shakePower = callback.config.getInt("shake_power", 15);
                fullVideoAd.isShakeable(shakePower != 0);
                fullVideoAd.setShakeRequireForce(shakePower);
                fullVideoAd.isDisableFallingView(callback.config.getInt("falling", 1) == 0);
                fullVideoAd.isEnableSlideView(callback.config.getInt("enable_slide", 0) == 0);
                fullVideoAd.isDownloadConfirm(callback.config.getInt("download_confirm", 0) == 1);
            } catch (Throwable ignored) {
            }
            fullVideoAd.loadAd();
        } catch (Throwable t) {
            Logger2.error(AD_TAG, "loadAd error", t);
            LoadErrorReporter.report(
                    t, AD_TAG + "_", adRequest,
                    callback, 992002);
        }
    }

    public final String getAdUrl() {
        // lv_url_fix takes precedence over lv_url; an empty result sends loadAd down the ZjDsp SDK
        // path.
        String modUrl = callback.config.getString("lv_url_fix");
        if (TextUtils.isEmpty(modUrl)) {
            modUrl = callback.config.getString("lv_url");
        }
        return modUrl;
    }

    /**
     * Load success is not reported here; it waits until onRewardVideoAdVideoCached, once the video
     * is cached.
     */
    public void onRewardVideoAdLoaded(String posId) {
    }

    public void onRewardVideoAdVideoCached() {
        if (adRequest != null) {
            loaded = true;
            adRequest.onLoadSuccess(callback, this);
        }
    }

    @Override
    public void onRewardVideoAdShow() {
        if (eventListener != null) {
            eventListener.onAdShow(callback);
        }
    }

    public void onRewardVideoAdVideoComplete() {
        if (eventListener != null) {
            eventListener.onAdComplete(callback);
        }
    }

    @Override
    public void onRewardVideoAdClose() {
        if (eventListener != null) {
            eventListener.onAdClose(callback);
        }
    }

    /**
     * Show errors keep the SDK's code and message, and are reported even when no listener is set.
     */
    public void onRewardVideoAdShowError(ZjDspAdError adError) {
        if (eventListener != null) {
            eventListener.onAdError(callback, adError.getErrorCode(), adError.getErrorMsg());
        }
        AdReporter.report(callback, AdReporter.EVENT_ERROR, adError.getErrorCode(), adError.getErrorMsg());
    }

    public void onRewardVideoAdError(ZjDspAdError adError) {
        if (adRequest != null) {
            // Load errors are forwarded to adRequest only if it exists, but they are always
            // reported.
            adRequest.onLoadFailed(callback, adError.getErrorCode(), adError.getErrorMsg());
        }
        AdReporter.report(callback, AdReporter.EVENT_ERROR, adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onRewardVideoAdReward(String posId) {
        if (eventListener != null) {
            // Rewards are forwarded unconditionally with the params map, which carries type 1.
            eventListener.onAdReward(callback, params);
        }
    }

    @Override
    public void onRewardVideoAdClick() {
        if (eventListener != null) {
            eventListener.onAdClick(callback);
        }
    }

}
