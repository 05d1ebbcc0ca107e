/*
 * Serves one ad slot either as a locally played video or as a full-screen ad from the Dsp load
 * manager. It forwards load results to the load listener and playback events to the event
 * listener. loadAd picks the path. When the slot config has a video URL, it builds a
 * RewardVideoAd2 and reports success at once. Otherwise it requests a DspFullScreenAd, and success
 * arrives later through onFullScreenAdLoad. The inherited loaded and shown flags, together with ad
 * and localAd, feed getShowState, which lets show play once per successful load, while
 * getStatusCode and reportStatus pass bidding results to the Dsp ad.
 */
package com.zj.zjsdkplug.internal.ad;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspFullScreenAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspFullScreenAdRequest;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class FullScreenAdapter extends BaseAdWrapper implements BidStatus, DspLoadManager.FullScreenAdListener, DspFullScreenAd.InteractionListener, RewardVideoAd2.RewardVideoListener {
    public static final String adCode = "-319";
    /**
     * Held weakly so the adapter does not keep the activity alive; show falls back to it when
     * called with a null activity.
     */
    public final WeakReference<Activity> activityRef;
    public DspFullScreenAd ad;
    public RewardVideoAd2 localAd;
    /**
     * Read once from the config at construction; show passes it as volume-on to the Dsp ad and
     * inverted as the mute flag to the local player.
     */
    public final boolean volumeOn;
    public FullScreenAdapter(Activity activity, AdLoadListener loadListener, AdEventListener eventListener,
                             String adRequestId, AdSlot2 requestId, AdConfig config) {
        super(loadListener, eventListener, adRequestId, requestId);
        this.activityRef = new WeakReference<>(activity);
        volumeOn = config.volumeOn;
    }

    @Override
    public void loadAd() {
        // Without a load listener no result could be delivered, so the load is skipped without any
        // callback.
        if (adRequest == null) {
            return;
        }
        if (SdkCore.getInstance().getContext() == null) {
            adRequest.onLoadFailed(slot, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        try {
            // getVideoUrl prefers lv_url_fix and falls back to lv_url; an empty result sends the
            // load down the Dsp path instead.
            String lv = getVideoUrl();
            // 配置了视频地址时使用本地播放器
            if (StringUtils2.isNotEmpty(lv)) {
                try {
                    // When the pair's first value is false, neither success nor failure is
                    // reported and the method still returns below.
                    Pair<Boolean, String> p = CacheDirHelper.getCacheDirInfo(0);
                    if (p.first) {
                        localAd = new RewardVideoAd2(adConfig, 1, p.second, lv, "");
                        // The local path marks itself loaded here because no asynchronous callback
                        // follows; getShowState then returns 1, since localAd is non-null and
                        // shown is false.
                        loaded = true;
                        shown = false;
                        adRequest.onLoadSuccess(slot, this);
                    }
                } catch (Throwable e) {
                    Logger2.error(adCode, "load ad error", e);
                    adRequest.onLoadFailed(slot, 992014, "\u6587\u4ef6\u6821\u9a8c\u5931\u8d25");
                }
                // Returning here means a configured video URL never also triggers a Dsp request.
                return;
            }
            DspLoadManager manager = Dsp.getLoadManager();
            if (manager == null) {
                if (adRequest != null) {
                    adRequest.onLoadFailed(slot, 992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
                }
                return;
            }
            DspFullScreenAdRequest request = new DspFullScreenAdRequest(slot.slotId);

            // The app id override applies only when init_switch is 1 and app_id is non-empty;
            // otherwise the request keeps its default app id.
            int appSwitch = slot.config.getInt("init_switch");
            if (appSwitch == 1) {
                String appId = slot.config.getString("app_id");

                if (StringUtils2.isNotEmpty(appId))
                    request.setAppId(appId);
            }

            try {
                // Example: with shake_power absent, sp is 15, so shaking is enabled with force 15,
                // and a value of 0 disables it. falling defaults to 1, which keeps the falling
                // view, and download_confirm enables confirmation only when it is 1. If any getter
                // throws, the remaining options keep their request defaults and the load still
                // goes ahead.
                int sp = slot.config.getIntOrDefault("shake_power", 15);
                request.isShakeable(sp != 0);
                request.setShakeRequireForce(sp);
                int f = slot.config.getIntOrDefault("falling", 1);
                request.isDisableFallingView(f == 0);
                f = slot.config.getIntOrDefault("enable_slide", 0);
                request.isEnableSlideView(f == 0);
                f = slot.config.getIntOrDefault("download_confirm", 0);
                request.isDownloadConfirm(f == 1);
            } catch (Throwable e) {
            }
            // Resetting both flags before the request makes getShowState return -1 until
            // onFullScreenAdLoad sets loaded again.
            loaded = false;
            shown = false;
            manager.loadFullScreenAd(request, this);
        } catch (Throwable e) {
            Logger2.error(adCode, "loadAd error", e);
            LoadErrorReporter.report(e, adCode + "_", adRequest, slot, 992002);
        }
    }

    @Override
    public void show(Activity activity) {
        // State 1 plays the ad, 0 (already shown) reports 993004, and -1 (not loaded) reports
        // 993003.
        int i = getShowState();
        if (i == 1) {
            try {
                if (activity == null) {
                    activity = activityRef.get();
                }
                // A local video takes precedence over any Dsp ad held from an earlier load.
                if (localAd != null) {
                    localAd.setMuted(!volumeOn);
                    localAd.setListener(this);
                    localAd.launch(activity);
                } else {
                    ad.setVolumeOn(volumeOn);
                    ad.setInteractionListener(this);
                    ad.showFullScreenAd(activity);
                }
                // Set only if playback started without throwing; after an exception the state
                // stays 1, so show can be retried.
                shown = true;
            } catch (Throwable e) {
                Logger2.error(adCode, "showAd error", e);
                if (eventListener != null) {
                    AdErrorReporter.report(e, "", eventListener, slot,
                            993002);
                }
            }
        } else {
            if (i == 0) {
                if (eventListener == null) return;
                eventListener.onAdError(slot, 993004, "");
            } else {
                if (eventListener == null) return;
                eventListener.onAdError(slot, 993003, "");
            }
        }
    }

    // 1: 可展示, 0: 已展示, -1: 未加载
    public final int getShowState() {
        // Example: after the local path loads, localAd is set, loaded is true and shown is false,
        // giving 1; after a show it gives 0.
        if ((ad !=null || localAd!=null) && loaded) {
            if (shown) {
                return 0;
            }
            return 1;
        }
        return -1;
    }


    @Override
    public int getStatusCode() {
        try {
            // Returns the Dsp ad's eCPM, or -2 when there is no Dsp ad (including the local video
            // path) or when getEcpm throws.
            if (ad != null)
                return ad.getEcpm();
        } catch (Throwable e) {
            Logger2.error(adCode, "", e);
        }
        return -2;
    }

    @Override
    public void onRewardVideoAdError(int code, String msg) {
        if (eventListener != null) {
            eventListener.onAdError(slot, code, msg);
        }
    }

    @Override
    public void reportStatus(boolean isWon, int secondEcpm, int firstEcpm, int adnId, int lossType) {
        try {
            // A win reports firstEcpm; a loss reports secondEcpm with lossType mapped through
            // AdCodeMapper; both are skipped while ad is null.
            if (ad != null && isWon)
                ad.biddingSuccess(firstEcpm);
            else if (ad != null)
                ad.biddingFail(secondEcpm, AdCodeMapper.mapExposureCode(lossType));
        } catch (Throwable e) {
            Logger2.warn(adCode, "", e);
        }
    }

    @Override
    public String getName() {
        if (slot != null) {
            return slot.slotId;
        } else {
            return "";
        }
    }

    public final String getVideoUrl() {
        String lv = slot.config.getString("lv_url_fix");
        if (TextUtils.isEmpty(lv))
            lv = slot.config.getString("lv_url");
        return lv;
    }

    @Override
    public void onFullScreenAdClick() {
        if (eventListener != null) {
            eventListener.onAdClick(slot);
        }
    }

    @Override
    public void onFullScreenAdClose() {
        // A reward with null data is sent just before close, so the full-screen ad grants its
        // reward on closing rather than on completion.
        if (eventListener != null) {
            eventListener.onReward(slot, null);
            eventListener.onAdClose(slot);
        }
    }

    /**
     * Completion is not forwarded; the reward is emitted from onFullScreenAdClose instead.
     */
    @Override
    public void onFullScreenAdComplete() {

    }

    @Override
    public void onFullScreenAdError(int errorCode, String message) {
        if (eventListener != null) {
            eventListener.onAdError(slot, errorCode, message);
        }
    }

    @Override
    public void onFullScreenAdLoad(@NonNull DspFullScreenAd dspFullScreenAd) {
        if (adRequest != null) {
            // The ad and loaded flag are stored before success is reported, so a show triggered
            // from inside onLoadSuccess finds state 1.
            loaded = true;
            ad = dspFullScreenAd;
            adRequest.onLoadSuccess(slot, this);
        }
    }

    @Override
    public void onFullScreenAdShow() {
        if (eventListener != null) {
            eventListener.onAdShow(slot);
        }
    }

    @Override
    public void onLoadError(int code, String msg) {
        if (adRequest != null) {
            adRequest.onLoadFailed(slot, code, msg);
        }
        // The error goes to AdReporter even when there is no load listener.
        AdReporter.report(slot,
                AdReporter.EVENT_ERROR, code, msg);
    }

    @Override
    public void onRewardVideoAdClick() {
        if (eventListener != null) {
            eventListener.onAdClick(slot);
        }
    }

    @Override
    public void onRewardVideoAdClose() {
        if (eventListener != null) {
            // Same as the Dsp path: the local player also grants the reward on close, and
            // onRewardVideoAdReward stays empty.
            eventListener.onReward(slot, null);
            eventListener.onAdClose(slot);
        }
    }

    @Override
    public void onRewardVideoAdReward(String verifyInfo) {
    }

    @Override
    public void onRewardVideoAdShow() {
        if (eventListener != null) {
            eventListener.onAdShow(slot);
        }
    }
}
