/*
 * Loads and shows a reward video through one of two paths, chosen in loadAd. When the slot params
 * carry a video URL, a RewardVideoAd2 is built over a cache directory and reported as loaded at
 * once. Otherwise a ZjDspRewardVideoAd is built, given the app id, volume, reward and interaction
 * options, and loaded, and readiness arrives later through onRewardVideoAdVideoCached. showAd
 * launches myDspAd whenever it exists and uses the SDK ad otherwise. Callbacks from both ad types
 * are forwarded to listener, adRequest and AdReporter, and bid results are sent only to the SDK
 * ad.
 */
package com.zj.zjsdkplug.internal.reward;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjdsp.ad.ZjDspRewardVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.config.manager.AdConfigManager;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.RewardReportRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class ZjDspRewardVideoAdapter extends AdBase implements ZjDspRewardVideoAdListener, BidStatus, RewardVideoAd2.RewardVideoListener {
    public static final String LOG_TAG = "-216";
    /**
     * Set only on the SDK path; getStatusCode and reportStatus act on it alone.
     */
    public ZjDspRewardVideoAd ad;
    /**
     * Set only on the URL path; whenever it is non-null, showAd and getValidState use it in place
     * of ad.
     */
    public RewardVideoAd2 myDspAd;
    public final WeakReference<Activity> activityRef;

    public ZjDspRewardVideoAdapter(Activity activity, AdLoadListener adLoadListener, AdEventListener adEventListener, String posId, AdSlot2 adSlot2, RewardReportRequest rewardReportRequest) {
        super(adLoadListener, adEventListener, posId, adSlot2, rewardReportRequest);
        this.activityRef = new WeakReference<>(activity);
        this.extras.put("type", 3);
    }

    @Override
    public void showAd(Activity activity) {
        // 1 shows the ad, 0 (SDK ad no longer valid) reports 993004, and -1 reports 993003.
        int validState = getValidState();
        if (validState == 1) {
            try {
                if (this.listener != null) {
                    this.listener.onShowStart(this.callback);
                }
                RewardVideoAd2 rewardVideoAd = this.myDspAd;
                if (rewardVideoAd != null) {
                    // The listener is attached just before launch so that RewardVideoAd2 callbacks
                    // reach this adapter.
                    rewardVideoAd.setMuted(this.request.muted);
                    this.myDspAd.setListener(this);
                    this.myDspAd.launch(activity);
                } else {
                    this.ad.showAD(activity);
                }
                // Clearing ready only affects the SDK path, because getValidState returns 1
                // whenever myDspAd is set.
                this.ready = false;
            } catch (Throwable th) {
                Logger2.error(LOG_TAG, "showAd error", th);
                if (this.listener != null) {
                    AdErrorReporter.report(th, "", this.listener, this.callback, 993002);
                }
            }
        } else if (validState == 0) {
            if (this.listener == null) {
                return;
            }
            this.listener.onError(this.callback, 993004, "");
        } else if (this.listener == null) {
        } else {
            this.listener.onError(this.callback, 993003, "");
        }
    }

    /**
     * Nothing is done here because readiness is signalled by onRewardVideoAdVideoCached.
     */
    public void onRewardVideoAdLoaded(String msg) {
    }

    public void onRewardVideoAdError(ZjDspAdError error) {
        if (this.adRequest != null) {
            this.adRequest.onLoadError(this.callback, error.getErrorCode(), error.getErrorMsg());
        }
        // Reported to AdReporter even when adRequest is null.
        AdReporter.report(this.callback, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getErrorMsg());
    }

    /**
     * Marks the SDK ad ready only while a request is pending, then reports it loaded.
     */
    public void onRewardVideoAdVideoCached() {
        if (this.adRequest != null) {
            this.ready = true;
            this.adRequest.onLoaded(this.callback, this);
        }
    }

    @Override
    public void onRewardVideoAdShow() {
        if (this.listener != null) {
            this.listener.onShow(this.callback);
        }
    }

    /**
     * A failure during showing goes to listener, not adRequest, and is also reported.
     */
    public void onRewardVideoAdShowError(ZjDspAdError error) {
        if (this.listener != null) {
            this.listener.onError(this.callback, error.getErrorCode(), error.getErrorMsg());
        }
        AdReporter.report(this.callback, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onRewardVideoAdClick() {
        if (this.listener != null) {
            this.listener.onClick(this.callback);
        }
    }

    @Override
    public void onRewardVideoAdClose() {
        if (this.listener != null) {
            this.listener.onClose(this.callback);
        }
    }

    public void onRewardVideoAdVideoComplete() {
        if (this.listener != null) {
            this.listener.onVideoComplete(this.callback);
        }
    }

    @Override
    public void onRewardVideoAdReward(String msg) {
        if (this.listener != null) {
            this.listener.onReward(this.callback, this.extras);
        }
    }

    @Override
    public void loadAd() {
        this.ready = false;
        if (this.adRequest == null) {
            return;
        }
        // Both paths need a live Activity, so loading fails fast with 992012 when it is missing or
        // finishing.
        if (this.activityRef.get() == null || this.activityRef.get().isFinishing()) {
            this.adRequest.onLoadError(this.callback, 992012, "Activity为空或Finished");
            return;
        }
        String videoUrl = getVideoUrl();
        try {
            if (StringUtils2.isNotEmpty(videoUrl)) {
                try {
                    // The first value says whether the cache directory can be used, and the second
                    // is the directory passed to RewardVideoAd2.
                    Pair<Boolean, String> cacheDirInfo = CacheDirHelper.getCacheDirInfo(0);
                    if (cacheDirInfo.first.booleanValue()) {
                        this.myDspAd = new RewardVideoAd2(this.posId, 0, cacheDirInfo.second, videoUrl, this.callback.params.getString(""));
                        // Ready is set at once because this path does no network load before show.
                        this.ready = true;
                        this.adRequest.onLoaded(this.callback, this);
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    // Any throwable while building RewardVideoAd2 is reported as load error
                    // 992014.
                    Logger2.error(LOG_TAG, "load ad error", th);
                    this.adRequest.onLoadError(this.callback, 992014, "文件校验失败");
                    return;
                }
            }
            try {
                this.ad = new ZjDspRewardVideoAd(this.activityRef.get(), this.callback.slotId, this);
            } catch (Throwable th2) {
                // Reflective construction when the direct constructor is unavailable
                this.ad = (ZjDspRewardVideoAd) Class.forName("").getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class).newInstance(this.activityRef.get(), this, this.posId, this.callback.slotId);
            }
            // The app id is looked up in order: app_id, then pm_app_id, then the platform 10
            // config.
            String appId = this.callback.params.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = this.callback.params.getString("pm_app_id");
            }
            if (TextUtils.isEmpty(appId)) {
                appId = AdConfigManager.getInstance().getConfig().getPlatform(10).appId;
            }
            // The app id is applied only when it is non-empty, and a failure to set it is ignored.
            if (StringUtils2.isNotEmpty(appId)) {
                try {
                    this.ad.setAppId(appId);
                } catch (Throwable unused) {
                }
            }
            try {
                this.ad.setVolumeOn(this.request.muted);
            } catch (Throwable unused2) {
            }
            try {
                // If RewardOptions throws, the fields are set through reflective setters instead;
                // these share one try, so the first failing setter skips the rest.
                ZjDspRewardVideoAd.RewardOptions rewardOptions = new ZjDspRewardVideoAd.RewardOptions();
                rewardOptions.userId = this.request.userId;
                rewardOptions.rewardName = this.request.rewardName;
                rewardOptions.rewardAmount = this.request.rewardAmount;
                rewardOptions.extra = this.request.extraInfo;
                this.ad.setRewardOptions(rewardOptions);
            } catch (Throwable unused3) {
                // Set the reward fields one by one when RewardOptions cannot be used
                try {
                    this.ad.getClass().getMethod("setUserId", String.class).invoke(this.ad, this.request.userId);
                    this.ad.getClass().getMethod("setRewardName", String.class).invoke(this.ad, this.request.rewardName);
                    this.ad.getClass().getMethod("setRewardAmount", Integer.TYPE).invoke(this.ad, Integer.valueOf(this.request.rewardAmount));
                    this.ad.getClass().getMethod("setExtra", String.class).invoke(this.ad, this.request.extraInfo);
                } catch (Throwable unused4) {
                }
            }
            try {
                // shake_power defaults to 15, and 0 turns shaking off; the same value is passed as
                // the required force.
                int shakePower = this.callback.params.getInt("shake_power", 15);
                this.ad.isShakeable(shakePower != 0);
                this.ad.setShakeRequireForce(shakePower);
                // falling 0 disables the falling view, and the default 1 leaves it on;
                // enable_slide 0 (the default) passes true; download_confirm 1 turns confirmation
                // on. One throw skips the settings after it.
                this.ad.isDisableFallingView(this.callback.params.getInt("falling", 1) == 0);
                this.ad.isEnableSlideView(this.callback.params.getInt("enable_slide", 0) == 0);
                this.ad.isDownloadConfirm(this.callback.params.getInt("download_confirm", 0) == 1);
            } catch (Throwable unused5) {
            }
            // The load result arrives later through the listener callbacks; a throw anywhere on
            // this path is reported as 992002.
            this.ad.loadAd();
        } catch (Throwable th3) {
            Logger2.error(LOG_TAG, "loadAd error", th3);
            LoadErrorReporter.report(th3, "-216_", this.adRequest, this.callback, 992002);
        }
    }

    @Override
    public int getStatusCode() {
        try {
            if (this.ad != null) {
                return this.ad.getEcpm();
            }
            return -2;
        } catch (Throwable th) {
            Logger2.error(LOG_TAG, "", th);
            return -2;
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (this.listener != null) {
            this.listener.onError(this.callback, code, msg);
        }
        AdReporter.report(this.callback, AdReporter.EVENT_ERROR, code, msg);
    }

    @Override
    public void reportStatus(boolean win, int bidPrice, int dealPrice, int code, int sdkCode) {
        try {
            // A win sends both prices; a loss sends the pair from toExposureFailure built from
            // sdkCode, code and bidPrice. myDspAd is never notified.
            if (this.ad != null && win) {
                this.ad.setBidEcpm(bidPrice, dealPrice);
            } else if (this.ad != null) {
                Pair<Integer, AdExposureFailedReason> exposureFailure = toExposureFailure(sdkCode, code, bidPrice);
                this.ad.reportAdExposureFailed(exposureFailure.first.intValue(), exposureFailure.second);
            }
        } catch (Throwable th) {
            Logger2.warn(LOG_TAG, "", th);
        }
    }

    @Override
    public String getName() {
        if (this.callback != null) {
            return this.callback.slotId;
        }
        return "";
    }

    @Override
    public int getValidState() {
        // While myDspAd is set, the result is 1 regardless of the ready flag.
        if (this.myDspAd != null) {
            return 1;
        }
        if (this.ad == null || !this.ready) {
            return -1;
        }
        try {
            return this.ad.isValid() ? 1 : 0;
        } catch (Throwable unused) {
            return 1;
        }
    }

    @Override
    public void show() {
        showAd(this.activityRef.get());
    }

    public final String getVideoUrl() {
        // lv_url_fix takes priority, and lv_url is used only when lv_url_fix is empty.
        String oneTimeLoadUrl = this.callback.params.getString("lv_url_fix");
        return TextUtils.isEmpty(oneTimeLoadUrl) ? this.callback.params.getString("lv_url") : oneTimeLoadUrl;
    }
}
