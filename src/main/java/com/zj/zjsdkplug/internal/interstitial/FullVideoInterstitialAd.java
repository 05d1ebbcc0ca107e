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

import com.zj.zjdsp.ad.ZjDspFullVideoAd;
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
 * @Des 全屏视频
 */
public class FullVideoInterstitialAd extends BaseInterstitialAdapter implements AdProvider<ZJInterstitialAd> {
    public static final String LOG_TAG = "--319";//--fullVideo--
    /**
     * Held weakly so a pending load does not keep the Activity alive; cleared at the end of the
     * DSP load path.
     */
    public WeakReference<Activity> activityRef;
    public ZjDspFullVideoAd         fullVideoAd;
    /**
     * Set only on the cache path, while fullVideoAd is set only on the DSP path.
     */
    public RewardVideoAd2 cachedAd;
    /**
     * Shared by the loader and the built ad; created in loadAd and required by the Impl
     * constructor.
     */
    public FullVideoAdListener listener;

    public FullVideoInterstitialAd(WeakReference<Activity> weakReference, AdLoader.LoadListener<ZJInterstitialAd> modeStatisticsEntity, String pid, AdSlot2 config, AdContext adContext, boolean isPlugAd) {
        super(modeStatisticsEntity, pid, config, adContext,isPlugAd);
        this.activityRef = weakReference;
    }

    @Override
    public ZJInterstitialAd buildInterstitialAd() {
        return new FullVideoInterstitialAdImpl(this);
    }

    @Override
    public void loadAd() {
        // Without a callback there is nowhere to report a result, so nothing is loaded.
        if (callback == null) return;

        String fixUrl = adConfig.settings.getString("lv_url_fix");
        // A non-empty "lv_url_fix" overrides "lv_url"; for example, fix "" and lv_url "a" gives
        // "a".
        String url = TextUtils.isEmpty(fixUrl) ? adConfig.settings.getString("lv_url") : fixUrl;
        if (StringUtils2.isNotEmpty(url)) {
            try {
                // The cache path is taken whenever either URL setting is non-empty; the DSP SDK is
                // used only when both are empty.
                Pair<Boolean, String> pair = CacheDirHelper.getCacheDirInfo(0);
                if (pair.first) {
                    String sd = adConfig.settings.getString("lv_sd");
                    //缓存
                    cachedAd = new RewardVideoAd2(placementId, 1, pair.second, url, sd);
                    // listener is assigned inline so the loader field and the cached ad share one
                    // instance.
                    cachedAd.setListener(listener = new FullVideoAdListener(this));
                    cachedAd.setMuted(!loadParams.volumeOn);
                }

                // Reports loaded immediately through the listener instead of waiting for a
                // download event; any exception in this block becomes load failure 992014.
                listener.onRewardVideoAdVideoCached();
                return;
            } catch (Throwable t) {
                Logger2.error(LOG_TAG, "load ad error", t);
                callback.onLoadFailed(this, 992014, "文件校验失败");
            }
        } else {
            Activity activity = activityRef == null ? null : activityRef.get();
            // A missing or finishing Activity cannot host the SDK ad, so the load fails at once.
            if (activity == null || activity.isFinishing()) {
                callback.onLoadFailed(this, 992012, "Activity为空或Finished");
                return;
            } else {
                try {
                    listener = new FullVideoAdListener(this);
                    try {
                        // Tries the three-argument constructor first; if it throws, the catch uses
                        // a reflective four-argument constructor that also passes placementId.
                        fullVideoAd = new ZjDspFullVideoAd(activityRef.get(), adConfig.adId, listener);
                    } catch (Throwable ignore) {
                        // 兼容另一种构造函数签名
                        fullVideoAd = (ZjDspFullVideoAd) Class.forName("com.zj.zjdsp.ad.ZjDspFullVideoAd").getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class).newInstance(activity, listener, placementId, adConfig.adId);
                    }

                    // App id lookup order is "app_id", then "pm_app_id", then the appId of channel
                    // 10 in the global config.
                    String appId = adConfig.settings.getString("app_id");
                    if (TextUtils.isEmpty(appId)) appId = adConfig.settings.getString("pm_app_id");
                    if (TextUtils.isEmpty(appId)) {
                        appId = ConfigRepository.getInstance().getConfig().getChannel(10).appId;
                    }

                    if (StringUtils2.isNotEmpty(appId)) {
                        try {
                            fullVideoAd.setAppId(appId);
                        } catch (Throwable ignored) {
                        }
                    }

                    // Each optional setter has its own try block, so if one setter is missing from
                    // the SDK the load still proceeds.
                    try {
                        //设置是否静音
                        fullVideoAd.setVolumeOn(loadParams.volumeOn);
                    } catch (Throwable ignored) {
                    }

                    try {
                        // Defaults to 15. A value of 0 disables shaking; any other value enables
                        // it and is used as the required force.
                        int shakePower = adConfig.settings.getInt("shake_power", 15);
                        fullVideoAd.isShakeable(shakePower != 0);
                        fullVideoAd.setShakeRequireForce(shakePower);
                        // "falling" defaults to 1, so the falling view stays on unless it is set
                        // to 0; download confirmation is enabled only by an explicit 1.
                        fullVideoAd.isDisableFallingView(adConfig.settings.getInt("falling", 1) == 0);
                        fullVideoAd.isEnableSlideView(adConfig.settings.getInt("enable_slide", 0) == 0);
                        fullVideoAd.isDownloadConfirm(adConfig.settings.getInt("download_confirm", 0) == 1);
                    } catch (Throwable t6) {
                    }

                    // The result arrives asynchronously: onRewardVideoAdVideoCached for success,
                    // onRewardVideoAdError for failure.
                    fullVideoAd.loadAd();
                } catch (Throwable loadError) {
                    Logger2.error(LOG_TAG, "loadAd error", loadError);
                    // The failure message joins the log tag and the exception's simple class name.
                    callback.onLoadFailed(this, 992002, LOG_TAG + "_" + loadError.getClass().getSimpleName());
                }
            }
        }

        // Drops the Activity reference; reached after the DSP path or a failed cache path, but not
        // after the early returns.
        activityRef = null;
    }

    @Override
    public int getEcpm() {
        try {
            // Returns 0 on the cache path, after the ad was handed to the Impl, or when the SDK
            // call throws.
            return fullVideoAd != null ? fullVideoAd.getEcpm() : 0;
        } catch (Throwable t) {
            Logger2.error(LOG_TAG, "hECPM error", t);
            return 0;
        }
    }

    @Override
    public void reportBidResult(boolean isSuccess, int newEcpm, int secondEcpm, int channel, int errorCode) {
        try {
            // Nothing to report on the cache path or once the DSP ad has moved to the built ad.
            if (fullVideoAd == null) return;
            if (isSuccess) {
                fullVideoAd.setBidEcpm(newEcpm, secondEcpm);
            } else {
                // On a loss, AdCodeMapper converts the error code, winning channel and price into
                // the code and reason the SDK expects.
                Pair<Integer, AdExposureFailedReason> pair = AdCodeMapper.buildExposureFailedReason(errorCode, channel, newEcpm);
                fullVideoAd.reportAdExposureFailed(pair.first, pair.second);
            }
        } catch (Throwable t) {
            Logger2.warn(LOG_TAG, "setBidEcpm error", t);
        }
    }

    @Override
    public boolean isAdReady() {
        // Reflects only the DSP ad; a cached ad is judged by FullVideoInterstitialAdImpl.isValid.
        return fullVideoAd != null && fullVideoAd.isValid();
    }

    /**
     * mAdapter receives load results and is cleared after the first one, so later load events are
     * ignored; adapter receives display events once the built ad registers.
     */
    public static class FullVideoAdListener implements ZjDspRewardVideoAdListener, RewardVideoAd2.RewardVideoListener {
        public FullVideoInterstitialAdImpl adapter;
        public FullVideoInterstitialAd              mAdapter;

        public final void setAdapter(FullVideoInterstitialAdImpl adapter) {
            this.adapter = adapter;
        }

        public FullVideoAdListener(FullVideoInterstitialAd adapter) {
            this.mAdapter = adapter;
        }

        @Override
        public void onRewardVideoAdLoaded(String s) {
        }

        @Override
        public void onRewardVideoAdError(ZjDspAdError zjDspAdError) {
            if (mAdapter != null) {
                AdReporter.report(mAdapter.adConfig, AdReporter.EVENT_ERROR, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
                // Both links are cleared after reporting, so a repeated error cannot fire a second
                // failure.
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
                // A show error is recorded both as a play error and as a failure of the built ad.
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
            // Also called directly by loadAd on the cache path.
            mAdapter.callback.onLoaded(mAdapter);
            mAdapter = null;
        }

        @Override
        public void onRewardVideoAdVideoComplete() {
        }

        @Override
        public void onError(int what, @NonNull String msg) {
            if (adapter != null) {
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
                // The bid is reported as won before the close is forwarded; adapter is then
                // cleared so a second close is ignored.
                adapter.reportBidSuccess();
                adapter.onAdClose();
                adapter = null;
            }
        }
    }

    /**
     * The ad handed to the caller; it owns whichever cached or SDK ad the loader produced.
     */
    public static class FullVideoInterstitialAdImpl extends BaseInterstitialAd {

        @Nullable
        public ZjDspFullVideoAd fullVideoAd;
        @Nullable
        public RewardVideoAd2 cachedAd;

        public FullVideoInterstitialAdImpl(FullVideoInterstitialAd adapter) {
            super(adapter);
            cachedAd = adapter.cachedAd;
            fullVideoAd = adapter.fullVideoAd;
            // Nulling the loader's fields moves ownership here, so loader-side ecpm, bid and
            // readiness calls do nothing afterwards.
            adapter.cachedAd = null;
            adapter.fullVideoAd = null;
            // Requires the listener that loadAd created; from here on, show, click and close
            // events reach this object.
            adapter.listener.setAdapter(this);
        }


        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The cached video takes precedence; otherwise the SDK ad is shown.
                if (cachedAd != null) cachedAd.launch(activity);
                else fullVideoAd.showAd();
            } catch (Throwable t) {
                Logger2.error(LOG_TAG, "showAd error", t);
                reportFailure(993002, LOG_TAG + "_" + t.getClass().getSimpleName());
            }

            // Both references are dropped whether or not showing succeeded, so the ad shows at
            // most once and isValid then returns false.
            fullVideoAd = null;
            cachedAd = null;
        }

        @Override
        public boolean isValid() {
            // A cached ad counts as valid with no further check.
            if (cachedAd != null) return true;
            return fullVideoAd != null && fullVideoAd.isValid();
        }

    }
}
