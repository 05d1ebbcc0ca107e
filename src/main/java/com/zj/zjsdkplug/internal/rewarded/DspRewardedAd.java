/*
 * Loads a rewarded video either through the DSP SDK or, when the slot supplies a video URL,
 * through a pre-cached RewardVideoAd2, and reports the outcome to the LoadListener. createAd moves
 * the loaded object into a DspBridge and clears it from the loader. After that, getEcpm returns 0
 * and a further createAd would get nothing to show. One DspAdListener receives SDK callbacks
 * throughout: while rewardedAd is set it reports load results to the loader's callback, and after
 * setController it forwards show, click, reward, close, completion and errors to the bridge.
 * getEcpm and reportExposure pass bidding prices between the caller and the SDK.
 */
package com.zj.zjsdkplug.internal.rewarded;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zj.zjdsp.ad.ZjDspRewardVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.config.manager.AdConfigManager;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 描述：Dsp Api广告对象, rewardVideo
 */
public class DspRewardedAd extends BaseRewardedAd implements AdProvider<ZJRewardedAd> {

    public static final String TAG = "--216";
    /**
     * Held weakly so the loader does not keep the activity alive. If the activity has been
     * collected, the SDK load fails with 992012.
     */
    public final WeakReference<Activity> activityRef;
    public ZjDspRewardVideoAd dspAd;
    public DspAdListener dspListener;
    public RewardVideoAd2 cachedAd;


    public DspRewardedAd(WeakReference<Activity> activityRef, LoadListener<ZJRewardedAd> callback, String posid, AdSlot2 adConfig, AdConfig adParams) {
        super(callback, posid, adConfig, adParams);
        this.activityRef = activityRef;
    }

    @Override
    public int getEcpm() {
        try {
            // Returns 0 before loading, after createAd has moved dspAd into the bridge, or when
            // the SDK throws.
            if (dspAd != null) {
                return dspAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "", e);
        }
        return 0;
    }

    @Override
    public void reportExposure(boolean isWinners, int price, int p_ecpm, int code, int priority) {
        try {
            // A winner passes its price and p_ecpm to the SDK. A loser sends a failure reason
            // built by AdCodeMapper from priority, code and price.
            if (isWinners) {
                dspAd.setBidEcpm(price, p_ecpm);
            } else {
                if (dspAd != null) {
                    Pair<Integer, AdExposureFailedReason> pair = AdCodeMapper.buildExposureFailedReason(priority, code, price);
                    dspAd.reportAdExposureFailed(pair.first, pair.second);
                }
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "", e);
        }
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        // lv_url_fix takes precedence over lv_url. A non-empty result selects the cache path and
        // skips the SDK entirely.
        String url = adConfig.params.getString("lv_url_fix");
        url = TextUtils.isEmpty(url) ? adConfig.params.getString("lv_url") : url;
        if (StringUtils2.isNotEmpty(url)) {    // 如果开启预缓存情况下，使用预缓存方式
            try {
                // When the helper reports true, its string is passed to RewardVideoAd2 along with
                // the URL.
                Pair<Boolean, String> pair = CacheDirHelper.getCacheDirInfo(0);
                if (pair.first) {
                    String miniPath = adConfig.params.getString("");
                    cachedAd = new RewardVideoAd2(adPosId, 0, pair.second, url, miniPath);
                    dspListener = new DspAdListener(this);
                    cachedAd.setListener(dspListener);
                }
                // Load success is reported synchronously through the listener's cached callback.
                // Any exception in this branch is reported as failure 992014 instead.
                dspListener.onRewardVideoAdVideoCached();
                return;
            } catch (Throwable e) {
                Logger2.error(TAG, "load ad error", e);
                loadCallback.onFailed(this, 992014, "文件校验失败");
                return;
            }
        }

        Activity activity = activityRef != null ? activityRef.get() : null;
        // The SDK path needs a live activity that is not finishing.
        if (activity == null || activity.isFinishing()) {
            loadCallback.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            dspListener = new DspAdListener(this);
            try {
                // If the SDK constructor throws, a constructor looked up by reflection is used
                // instead, taking activity, listener, position id and ad id.
                dspAd = new ZjDspRewardVideoAd(activity, adConfig.adId, dspListener);
            } catch (Throwable ignored) {
                Class<?> clz = Class.forName("");
                Constructor<?> constructor = clz.getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class);
                dspAd = (ZjDspRewardVideoAd) constructor.newInstance(activity, dspListener, adPosId, adConfig.adId);
            }
            // App id lookup order is app_id, then pm_app_id, then the adId of config slot 10. It
            // is applied only when non-empty, and SDK errors are ignored.
            String appId = adConfig.params.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = adConfig.params.getString("pm_app_id");
            }

            if (TextUtils.isEmpty(appId)) {
                appId = AdConfigManager.getInstance().getConfig().getSlot(10).adId;
            }
            if (StringUtils2.isNotEmpty(appId)) {
                try {
                    dspAd.setAppId(appId);
                } catch (Throwable ignored) {
                }
            }
            try {
                dspAd.setVolumeOn(adParams.volumeOn);
            } catch (Throwable ignored) {
            }
            // Prefers the RewardOptions API. If that throws, setUserId and setExtra are called by
            // reflection instead.
            try {
                ZjDspRewardVideoAd.RewardOptions options = new ZjDspRewardVideoAd.RewardOptions();
                options.userId = adParams.userId;
                options.extra = adParams.extra;
                dspAd.setRewardOptions(options);
            } catch (Throwable e) {
                try {
                    Method method = dspAd.getClass().getMethod("setUserId", String.class);
                    method.invoke(dspAd, adParams.userId);
                    method = dspAd.getClass().getMethod("setExtra", String.class);
                    method.invoke(dspAd, adParams.extra);
                } catch (Throwable ignored) {
                }
            }
            // 体验优化
            try {
                // With a missing key the default 15 makes the ad shakeable with force 15. A value
                // of 0 turns shaking off.
                int sh = adConfig.params.getInt("shake_power", 15);
                dspAd.isShakeable(sh != 0);
                dspAd.setShakeRequireForce(sh);

                // The default 1 keeps the falling view. Only 0 disables it.
                int rebackBefore = adConfig.params.getInt("falling", 1);
                dspAd.isDisableFallingView(rebackBefore == 0);

                int slide = adConfig.params.getInt("enable_slide", 0);
                // Slide view is enabled when enable_slide is 0, which is the default, and disabled
                // for any other value.
                dspAd.isEnableSlideView(slide == 0);

                int downloadConfirm = adConfig.params.getInt("download_confirm", 0);
                // Only the value 1 turns on download confirmation.
                dspAd.isDownloadConfirm(downloadConfirm == 1);
            } catch (Throwable ignored) {
            }
            // The load result arrives asynchronously through dspListener.
            dspAd.loadAd();
        } catch (Throwable e) {
            Logger2.error(TAG, "loadAd error", e);
            // Failures in SDK setup are reported as 992002 with the tag and the exception's class
            // name.
            loadCallback.onFailed(this, 992002, "--216_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public ZJRewardedAd createAd() {
        return new DspBridge(this);
    }

    @Override
    public boolean checkAdValidity() {
        // A cached ad counts as valid for as long as it is held, with no SDK check.
        if (cachedAd != null) {
            return true;
        }
        return dspAd != null && dspAd.isValid();
    }

    public static class DspBridge extends Bridge {

        public ZjDspRewardVideoAd dspAd;
        public RewardVideoAd2 cachedAd;

        /**
         * Takes over the loaded ad objects and clears them from the loader, so only this bridge
         * can show them.
         */
        public DspBridge(DspRewardedAd ad) {
            super(ad);
            cachedAd = ad.cachedAd;
            dspAd = ad.dspAd;
            ad.cachedAd = null;
            ad.dspAd = null;
            // Requires loadAd to have created dspListener. From here on, SDK callbacks reach this
            // bridge.
            ad.dspListener.setController(this);
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                if (cachedAd != null) {
                    // Muted exactly when volumeOn is false.
                    cachedAd.setMuted(!adParams.volumeOn);
                    cachedAd.launch(activity);
                } else {
                    dspAd.showAD(activity);
                }
            } catch (Throwable e) {
                Logger2.error(TAG, "showAD error", e);
                notifyError(993002, "--216_" + e.getClass().getSimpleName());
            }
            // References are dropped after one attempt, so isValid becomes false and a second show
            // is rejected by Bridge.show with 993003.
            dspAd = null;
            cachedAd = null;
        }

        @Override
        public boolean isValid() {
            if (cachedAd != null) {
                return true;
            }
            return dspAd != null && dspAd.isValid();
        }

        /**
         * Reports the raw network error, then notifies 993006 with "code|msg". For example, 40020
         * and "timeout" give "40020|timeout".
         */
        public void onError(int code, String msg) {
            reportEvent(code, msg);
            notifyError(993006, code + "|" + msg);
        }

        public void handleClick() {
            onAdClick();
        }

        public void handleClose() {
            onAdClose();
        }

        public void handleShow() {
            onAdShow();
        }

        public void onVideoComplete() {
            finishAd();
        }

        public void handleReward() {
            sendResult();
        }

    }

    public static class DspAdListener implements ZjDspRewardVideoAdListener, RewardVideoAd2.RewardVideoListener {

        /**
         * rewardedAd receives load results. bridge receives playback events once setController has
         * run.
         */
        public DspRewardedAd rewardedAd;
        public DspBridge bridge;

        public DspAdListener(DspRewardedAd ad) {
            this.rewardedAd = ad;
        }

        public final void setController(DspBridge bridge) {
            this.bridge = bridge;
        }

        public void onRewardVideoAdLoaded(String filePath) {

        }

        /**
         * Goes to the loader's failure callback while rewardedAd is set, and to the bridge only
         * otherwise.
         */
        public void onRewardVideoAdError(ZjDspAdError error) {
            if (rewardedAd != null) {
                rewardedAd.loadCallback.onFailed(rewardedAd, error.getErrorCode(), error.getErrorMsg());
                AdReporter.report(rewardedAd.adConfig, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getErrorMsg());
                // Detaches the loader and listener from each other so that no further load result
                // is delivered.
                rewardedAd.dspListener = null;
                rewardedAd = null;
            } else if (bridge != null) {
                bridge.onError(error.getErrorCode(), error.getErrorMsg());
            }
        }

        public void onRewardVideoAdShowError(ZjDspAdError error) {
            if (bridge != null) {
                bridge.onError(error.getErrorCode(), error.getErrorMsg());
            }
        }

        @Override
        public void onRewardVideoAdShow() {
            if (bridge != null) {
                bridge.handleShow();
            }
        }

        @Override
        public void onRewardVideoAdClick() {
            if (bridge != null) {
                bridge.handleClick();
            }
        }

        @Override
        public void onRewardVideoAdReward(String verifyData) {
            if (bridge != null) {
                // The SDK's verifyData argument is not used. The reward value comes from the
                // bridge's rewardInfo through sendResult.
                bridge.handleReward();
            }

        }

        @Override
        public void onRewardVideoAdClose() {
            if (bridge != null) {
                bridge.handleClose();
            }
        }

        public void onRewardVideoAdVideoCached() {
            // Reports success once, then clears rewardedAd. A second call would dereference null.
            rewardedAd.loadCallback.onLoaded(rewardedAd);
            rewardedAd = null;
        }

        public void onRewardVideoAdVideoComplete() {
            if (bridge != null) {
                bridge.onVideoComplete();
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (bridge != null) {
                bridge.onError(code, msg);
            }
        }
    }


}
