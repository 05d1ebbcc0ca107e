/*
 * Loads a reward-video interstitial from a locally cached video or from the ZjDsp reward video
 * SDK, and exposes it as a ZJInterstitialAd. loadAd chooses the source from slot settings and
 * reports the outcome through the inherited callback. RewardVideoAdListener relays events: load
 * results go to this loader, and display events go to the built ad. buildInterstitialAd must
 * follow a successful load. The RewardVideoInterstitialAdImpl it returns takes the loaded objects
 * and attaches itself to the shared listener.
 */
package com.zj.zjsdkplug.internal.interstitial;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjdsp.ad.ZjDspRewardVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

/**
 * @Des 激励视频
 */
public class RewardVideoInterstitialAd extends BaseInterstitialAdapter implements AdProvider<ZJInterstitialAd> {
    public static final String LOG_TAG = "--320";//--rewardVideo--
    /**
     * Weak so the loader does not pin the Activity; set to null once the DSP load path has run.
     */
    public WeakReference<Activity> activityRef;
    public ZjDspRewardVideoAd rewardAd;
    /**
     * Filled only when a cache URL is configured; rewardAd is filled only on the SDK path.
     */
    public RewardVideoAd2 cachedAd;
    /**
     * The one listener instance used for both load and display events, created by loadAd.
     */
    public RewardVideoAdListener listener;

    public RewardVideoInterstitialAd(WeakReference<Activity> weakReference, AdLoader.LoadListener<ZJInterstitialAd> modeStatisticsEntity, String pid, AdSlot2 config, AdContext adContext, boolean isPlugAd) {
        super(modeStatisticsEntity, pid, config, adContext,isPlugAd);
        this.activityRef = weakReference;
    }

    @Override
    public ZJInterstitialAd buildInterstitialAd() {
        return new RewardVideoInterstitialAdImpl(this);
    }

    @Override
    public void loadAd() {
        // No callback means no receiver for the result, so the load is skipped.
        if (callback == null) return;

        String fixUrl = adConfig.settings.getString("lv_url_fix");
        // "lv_url_fix" wins when non-empty, else "lv_url" is used; both empty leads to the SDK
        // branch.
        String url = TextUtils.isEmpty(fixUrl) ? adConfig.settings.getString("lv_url") : fixUrl;
        if (StringUtils2.isNotEmpty(url)) {
            try {
                Pair<Boolean, String> pair = CacheDirHelper.getCacheDirInfo(0);
                if (pair.first) {
                    String sd = adConfig.settings.getString("lv_sd");
                    //缓存
                    cachedAd = new RewardVideoAd2(placementId, 0, pair.second, url, sd);
                    cachedAd.setListener(listener = new RewardVideoAdListener(this));
                    cachedAd.setMuted(!loadParams.volumeOn);
                }

                // Signals a successful load straight away on this path; any throw in the block is
                // reported as failure 992014 instead.
                listener.onRewardVideoAdVideoCached();
                return;
            } catch (Throwable t) {
                Logger2.error(LOG_TAG, "load ad error", t);
                callback.onLoadFailed(this, 992014, "文件校验失败");
            }
        } else {
            Activity activity = activityRef == null ? null : activityRef.get();
            // The SDK ad needs a live Activity, so a cleared or finishing one fails the load with
            // 992012.
            if (activity == null || activity.isFinishing()) {
                callback.onLoadFailed(this, 992012, "Activity为空或Finished");
                return;
            } else {
                try {
                    listener = new RewardVideoAdListener(this);
                    try {
                        // If this constructor throws, the catch builds the ad reflectively through
                        // a constructor that also takes placementId.
                        rewardAd = new ZjDspRewardVideoAd(activityRef.get(), adConfig.adId, listener);
                    } catch (Throwable ignore) {
                        // 兼容另一种构造函数签名
                        rewardAd = (ZjDspRewardVideoAd) Class.forName("com.zj.zjdsp.ad.ZjDspRewardVideoAd").getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class).newInstance(activity, listener, placementId, adConfig.adId);
                    }

                    // Falls back from "app_id" to "pm_app_id" to channel 10's appId; setAppId is
                    // called only when one of them is non-empty.
                    String appId = adConfig.settings.getString("app_id");
                    if (TextUtils.isEmpty(appId)) appId = adConfig.settings.getString("pm_app_id");
                    if (TextUtils.isEmpty(appId)) {
                        appId = ConfigRepository.getInstance().getConfig().getChannel(10).appId;
                    }

                    if (StringUtils2.isNotEmpty(appId)) {
                        try {
                            rewardAd.setAppId(appId);
                        } catch (Throwable ignored) {
                        }
                    }

                    // The SDK's volume flag comes from the load params; cached ads instead receive
                    // the inverted value as setMuted.
                    try {
                        //设置是否静音
                        rewardAd.setVolumeOn(loadParams.volumeOn);
                    } catch (Throwable ignored) {
                    }

                    try {
                        // Unset means 15. For example, 0 gives isShakeable(false) with force 0,
                        // and 20 gives isShakeable(true) with force 20.
                        int shakePower = adConfig.settings.getInt("shake_power", 15);
                        rewardAd.isShakeable(shakePower != 0);
                        rewardAd.setShakeRequireForce(shakePower);
                        rewardAd.isDisableFallingView(adConfig.settings.getInt("falling", 1) == 0);
                        // With the default of 0, isEnableSlideView receives true; download
                        // confirmation needs "download_confirm" set to 1.
                        rewardAd.isEnableSlideView(adConfig.settings.getInt("enable_slide", 0) == 0);
                        rewardAd.isDownloadConfirm(adConfig.settings.getInt("download_confirm", 0) == 1);
                    } catch (Throwable t6) {
                    }

                    // The outcome comes later through RewardVideoAdListener, not from this call.
                    rewardAd.loadAd();
                } catch (Throwable loadError) {
                    Logger2.error(LOG_TAG, "loadAd error", loadError);
                    // Any throw during setup is reported as 992002 with the tag and exception
                    // class name.
                    callback.onLoadFailed(this, 992002, LOG_TAG + "_" + loadError.getClass().getSimpleName());
                }
            }
        }

        // Not reached after the early returns for a missing Activity or a successful cache load.
        activityRef = null;
    }

    @Override
    public int getEcpm() {
        try {
            // Zero when there is no SDK ad, including after the built ad has taken it.
            return rewardAd != null ? rewardAd.getEcpm() : 0;
        } catch (Throwable t) {
            Logger2.error(LOG_TAG, "hECPM error", t);
            return 0;
        }
    }

    @Override
    public void reportBidResult(boolean isSuccess, int newEcpm, int secondEcpm, int channel, int errorCode) {
        try {
            // Once rewardAd is handed to the built ad, or when the cache path was used, bid
            // results are dropped.
            if (rewardAd == null) return;
            if (isSuccess) {
                rewardAd.setBidEcpm(newEcpm, secondEcpm);
            } else {
                // Maps the loss details through AdCodeMapper before reporting the failed exposure
                // to the SDK.
                Pair<Integer, AdExposureFailedReason> pair = AdCodeMapper.buildExposureFailedReason(errorCode, channel, newEcpm);
                rewardAd.reportAdExposureFailed(pair.first, pair.second);
            }
        } catch (Throwable t) {
            Logger2.warn(LOG_TAG, "setBidEcpm error", t);
        }
    }

    @Override
    public boolean isAdReady() {
        // Ignores cachedAd, so a cache-path loader reports not ready here.
        return rewardAd != null && rewardAd.isValid();
    }

    /**
     * Bridges SDK and cache callbacks. mAdapter is the loader, used until the first load result.
     * adapter is the built ad, used from setAdapter until close.
     */
    public static class RewardVideoAdListener implements ZjDspRewardVideoAdListener, RewardVideoAd2.RewardVideoListener {
        public RewardVideoInterstitialAdImpl adapter;
        public RewardVideoInterstitialAd              mAdapter;

        public final void setAdapter(RewardVideoInterstitialAdImpl adapter) {
            this.adapter = adapter;
        }

        public RewardVideoAdListener(RewardVideoInterstitialAd adapter) {
            this.mAdapter = adapter;
        }

        @Override
        public void onRewardVideoAdLoaded(String s) {
        }

        @Override
        public void onRewardVideoAdError(ZjDspAdError zjDspAdError) {
            if (mAdapter != null) {
                AdReporter.report(mAdapter.adConfig, AdReporter.EVENT_ERROR, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
                // The loader and the listener are unlinked after the failure, so a duplicate error
                // is swallowed.
                mAdapter.callback.onLoadFailed(mAdapter, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
                mAdapter.listener = null;
                mAdapter = null;
            }
        }

        @Override
        public void onRewardVideoAdShow() {
            if (adapter != null) adapter.onAdShow();
        }

        @Override
        public void onRewardVideoAdShowError(ZjDspAdError zjDspAdError) {
            if (adapter != null) {
                adapter.reportPlayError(zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
                // Show failures are counted as a play error and as an ad failure.
                adapter.reportFailure(zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
            }
        }

        @Override
        public void onRewardVideoAdClick() {
            if (adapter != null) adapter.onAdClick();
        }

        @Override
        public void onRewardVideoAdVideoCached() {
            if (mAdapter == null) return;
            // Clearing mAdapter makes later cached events no-ops, so onLoaded is delivered at most
            // once.
            mAdapter.callback.onLoaded(mAdapter);
            mAdapter = null;
        }

        @Override
        public void onRewardVideoAdVideoComplete() {
        }

        @Override
        public void onError(int what, @NonNull String msg) {
            if (adapter != null) {
                // Cache-player errors follow the same reporting as SDK show errors.
                adapter.reportPlayError(what, msg);
                adapter.reportFailure(what, msg);
            }
        }

        @Override
        public void onRewardVideoAdReward(String type) {
        }

        @Override
        public void onRewardVideoAdClose() {
            if (adapter != null) {
                // The win is reported when the ad closes, before the close is passed on; the link
                // is then dropped.
                adapter.reportBidSuccess();
                adapter.onAdClose();
                adapter = null;
            }
        }
    }

    /**
     * The caller-facing ad; holds at most one of the cached or SDK ads taken from the loader.
     */
    public static class RewardVideoInterstitialAdImpl extends BaseInterstitialAd {

        @Nullable
        public ZjDspRewardVideoAd rewardAd;
        @Nullable
        public RewardVideoAd2 cachedAd;

        public RewardVideoInterstitialAdImpl(RewardVideoInterstitialAd adapter) {
            super(adapter);
            cachedAd = adapter.cachedAd;
            rewardAd = adapter.rewardAd;
            // Ownership moves here; the loader keeps no references after this.
            adapter.cachedAd = null;
            adapter.rewardAd = null;
            // Needs loadAd to have set listener; routes display events to this instance.
            adapter.listener.setAdapter(this);
        }


        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // Cache first; the SDK ad is shown with the given Activity otherwise.
                if (cachedAd != null) cachedAd.launch(activity);
                else rewardAd.showAD(activity);
            } catch (Throwable t) {
                Logger2.error(LOG_TAG, "showAd error", t);
                // A throw while showing is reported as failure 993002 with the exception class
                // name.
                reportFailure(993002, LOG_TAG + "_" + t.getClass().getSimpleName());
            }

            // Cleared whatever the outcome, which limits the ad to one show and makes isValid
            // false afterwards.
            rewardAd = null;
            cachedAd = null;
        }

        @Override
        public boolean isValid() {
            // A cached video is treated as valid without checking; the SDK ad must report valid
            // itself.
            if (cachedAd != null) return true;
            return rewardAd != null && rewardAd.isValid();
        }

    }
}
