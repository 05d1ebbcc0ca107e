/*
 * Loads and shows a ZjDsp splash ad behind ZJSplashAd on the calling thread. loadAd checks the
 * Activity, builds the SDK ad with a ZjDspAdListener, picks an app id from the slot or global
 * config and applies shake, falling-view, slide and download-confirm settings from slot config
 * before loading. reportBidResult passes auction outcomes to the SDK ad while it is still held
 * here. createAd moves the SDK ad into a wrapper and binds the listener, which then ends the ad on
 * tick-over or skip. onSplashAdError counts as a load failure before binding and as a show error
 * after it.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspSplashAd;
import com.zj.zjdsp.ad.ZjDspSplashAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class ZjDspSplashImpl extends BaseSplashAd implements AdProvider<ZJSplashAd> {
    public static final String TAG = "--117";
    /**
     * Held from the start of a load until createAd moves it into the wrapper; isValid checks only
     * this field.
     */
    public ZjDspSplashAd splashAd;
    public ZjDspAdListener listener;
    public WeakReference<Activity> activityRef;

    public ZjDspSplashImpl(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJSplashAd> loadListener, String placementId, AdSlot2 adSlot) {
        super(loadListener, placementId, adSlot);
        this.activityRef = activityRef;
    }

    @Override
    public boolean isValid() {
        return null != splashAd;
    }

    @Override
    public int getEcpm() {
        try {
            if (splashAd != null) {
                return splashAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void reportBidResult(boolean success, int ecpm, int secondEcpm, int runScene, int winAdPlatId) {
        // A win passes the winning and second price to the SDK; a loss reports an exposure failure
        // built from the winning platform, scene and price, and is skipped when no ad is held.
        try {
            if (success) {
                //竞价成功，上报竞价价格
                splashAd.setBidEcpm(ecpm, secondEcpm);
            } else {
                if (null != splashAd) {
                    //竞价失败，上报曝光失败原因
                    Pair<Integer, AdExposureFailedReason> failedReason = AdCodeMapper.buildExposureFailedReason(winAdPlatId, runScene, ecpm);
                    splashAd.reportAdExposureFailed(failedReason.first, failedReason.second);
                }
            }
        } catch (Throwable throwable) {
            // Any error from the SDK during bid reporting is only logged, so the auction flow
            // continues.
            Logger2.warn(TAG, "setBidEcpm error", throwable);
        }
    }

    @Override
    public void loadAd() {
        // Unlike the BeiZi loader, this runs directly on the caller's thread.
        if (loadListener == null) {
            return;
        }
        WeakReference<Activity> activityRef = this.activityRef;
        Activity activity;
        if (null == activityRef || null == (activity = activityRef.get()) || activity.isDestroyed() || activity.isFinishing()) {
            loadListener.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            // Created before the ad so the SDK constructor can be given it.
            listener = new ZjDspAdListener(this);

            try {
                // If this constructor cannot be called or throws, including a linkage error, the
                // fallback finds by reflection a five-argument constructor that also takes
                // placementId.
                splashAd = new ZjDspSplashAd(this.activityRef.get(), adSlot.codeId, listener, 4);
            } catch (Throwable ignore) {
                //加兼容
                splashAd = (ZjDspSplashAd) Class.forName("com.zj.zjdsp.ad.ZjDspSplashAd")
                        .getConstructor(Activity.class, ZjDspSplashAdListener.class, String.class, String.class, int.class)
                        .newInstance(this.activityRef.get(), listener, placementId, adSlot.codeId, 4);
            }

            // App id order: slot "app_id", then slot "pm_app_id", then the global ad config for
            // type 10; for example, an empty app_id and a pm_app_id of "a1" gives "a1".
            String appId = adSlot.config.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = adSlot.config.getString("pm_app_id");
            }
            if (TextUtils.isEmpty(appId)) {
                appId = ConfigRepository.AdConfigManager.getInstance().getConfig().getAdConfig(10).appId;
            }
            // With no app id from any source, setAppId is not called and the SDK keeps its own
            // value.
            if (StringUtils2.isNotEmpty(appId)) {
                try {
                    splashAd.setAppId(appId);
                } catch (Throwable ignore) {
                    //设置失败时忽略
                }
            }
            // These setters share one try block, so if one throws, the ones after it are skipped
            // and keep SDK defaults.
            try {
                //power： 0 -- 不启用摇一摇  num -- 启用摇一摇，额定阀值
                int power = adSlot.config.getInt("shake_power", 15);
                splashAd.isShakeable(power != 0);
                splashAd.setShakeRequireForce(power);

                // A falling value of 0 disables the falling view; the default 1 leaves it enabled.
                splashAd.isDisableFallingView(adSlot.config.getInt("falling", 1) == 0);

                // The default enable_slide value 0 passes true to isEnableSlideView; any other
                // value passes false.
                splashAd.isEnableSlideView(adSlot.config.getInt("enable_slide", 0) == 0);

            } catch (Throwable ignore) {
                //设置失败，使用sdk的默认配置
            }

            try {
                // Download confirmation is turned on only when the value is exactly 1.
                boolean isDownloadConfirm = adSlot.config.getInt("download_confirm", 0) == 1;
                splashAd.isDownloadConfirm(isDownloadConfirm);
            } catch (Throwable ignore) {
                //设置失败，使用sdk的默认配置
            }

            splashAd.loadAd();

        } catch (Throwable e) {
            Logger2.error(TAG, "loadAd error", e);
            loadListener.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }

    }

    @Override
    public ZJSplashAd createAd() {
        return new ZjDspSplashAdWrapper(this);
    }

    public static class ZjDspSplashAdWrapper extends SplashAdCallback {
        public ZjDspSplashAd splashAd;

        /**
         * Requires a completed load, since it reads splashImpl.listener; after this the impl holds
         * neither the ad nor the Activity.
         */
        public ZjDspSplashAdWrapper(ZjDspSplashImpl splashImpl) {
            super(splashImpl);
            this.splashAd = splashImpl.splashAd;
            splashImpl.splashAd = null;
            splashImpl.activityRef = null;
            splashImpl.listener.bind(this);
        }

        public static void release(ZjDspSplashAdWrapper ad) {
            ad.clearSplashAd();
        }

        public final void clearSplashAd() {
            splashAd = null;
        }

        @Override
        public void show(ViewGroup container) {
            // A null container reports 992011 and drops the ad; if the SDK's showAd throws, the
            // error is reported as 993002 and the ad is dropped too.
            if (null == container) {
                onAdShowError(992011, "容器不能为空");
                clearSplashAd();
                return;
            }
            try {
                splashAd.showAd(container);
            } catch (Throwable e) {
                Logger2.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                clearSplashAd();
            }
        }
    }

    /**
     * Owner is set during loading and ad after bind, which decides where each SDK callback goes.
     */
    public static class ZjDspAdListener implements ZjDspSplashAdListener {
        public ZjDspSplashImpl owner;
        public ZjDspSplashAdWrapper ad;

        public ZjDspAdListener(ZjDspSplashImpl owner) {
            this.owner = owner;
        }

        public final void bind(ZjDspSplashAdWrapper ad) {
            this.ad = ad;
            this.owner = null;
        }

        public final void unbind() {
            ZjDspSplashAdWrapper.release(this.ad);
            this.ad = null;
        }

        @Override
        public void onSplashAdLoaded() {
            ZjDspSplashImpl owner = this.owner;
            // Owner is cleared only after onLoaded has been delivered, so the load success is
            // reported at most once.
            if (null != owner) {
                AdLoader.LoadListener<ZJSplashAd> loadListener = owner.loadListener;
                if (null != loadListener) {
                    loadListener.onLoaded(owner);
                    this.owner = null;
                }
            }
        }

        @Override
        public void onSplashAdDismissed() {

        }

        @Override
        public void onSplashAdShow() {
            ZjDspSplashAdWrapper ad = this.ad;
            if (null != ad) {
                ad.onAdShow();
            }
        }

        @Override
        public void onSplashAdTickOver() {
            ZjDspSplashAdWrapper ad = this.ad;
            if (null != ad) {
                ad.onAdClose();
                unbind();
            }
        }

        @Override
        public void onSplashAdSkip() {
            ZjDspSplashAdWrapper ad = this.ad;
            if (null != ad) {
                ad.onAdClose();
                unbind();
            }
        }

        @Override
        public void onSplashAdClicked() {
            ZjDspSplashAdWrapper ad = this.ad;
            if (null != ad) {
                ad.onAdClick();
            }
        }

        @Override
        public void onSplashAdError(ZjDspAdError zjDspAdError) {
            // Before bind, the error fails the load and is reported; after bind, it becomes a show
            // error on the wrapper, which is then unbound.
            ZjDspSplashImpl owner = this.owner;
            if (owner != null) {
                AdLoader.LoadListener<ZJSplashAd> loadListener = owner.loadListener;
                if (loadListener != null) {
                    loadListener.onFailed(owner, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
                    AdReporter.report(owner.adSlot, AdReporter.EVENT_ERROR, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
                    owner.listener = null;
                }
            } else {
                ZjDspSplashAdWrapper ad = this.ad;
                if (null != ad) {
                    ad.onAdShowError(zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
                    unbind();
                }
            }
            this.owner = null;
        }
    }
}
