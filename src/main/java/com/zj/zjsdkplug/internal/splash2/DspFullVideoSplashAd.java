/*
 * Loads a full-screen video ad that serves as a splash and hands it to the caller as a ZJSplashAd.
 * loadAd chooses a source from the slot extras. With no video URL it builds a ZjDspFullVideoAd on
 * the current activity; with a URL it prepares a RewardVideoAd2 over a cache directory and reports
 * the load at once. One FullVideoAdListener receives callbacks from either source. While loading
 * it reports to the owner's load listener; after createSplashAd it is attached to a
 * DspSplashAdImpl, which takes over the ad objects and forwards show, click, reward, close and
 * error events. createSplashAd must run after loadAd has created the listener.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspFullVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class DspFullVideoSplashAd extends BaseSplashAd implements AdProvider<ZJSplashAd> {
    public static final String TAG = "--118";
    /**
     * Held weakly so a pending ad does not keep the activity alive; createSplashAd clears it once
     * the ad is handed over.
     */
    public WeakReference<Activity> activityRef;
    /**
     * loadAd sets fullVideoAd when no video URL is configured and loader when one is.
     * createSplashAd moves both to DspSplashAdImpl and nulls them here.
     */
    public ZjDspFullVideoAd fullVideoAd;
    public RewardVideoAd2 loader;
    public FullVideoAdListener listener;

    public DspFullVideoSplashAd(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJSplashAd> loadListener, String placementId, AdSlot2 adSlot2) {
        super(loadListener, placementId, adSlot2);
        this.activityRef = activityRef;
    }

    @Override
    public ZJSplashAd createSplashAd() {
        return new DspSplashAdImpl(this);
    }

    @Override
    public int getEcpm() {
        // Returns 0 when no SDK ad exists, as on the local-video path, or when the SDK call
        // throws.
        try {
            if (fullVideoAd != null) {
                return fullVideoAd.getEcpm();
            }
        } catch (Throwable th) {
            Logger2.error(TAG, "hECPM error", th);
        }
        return 0;
    }

    @Override
    public void reportBidResult(boolean isWin, int ecpm, int otherEcpm, int sdkCode, int reason) {
        // On a win, both prices go to the SDK ad. On a loss, AdCodeMapper turns reason, sdkCode
        // and ecpm into a code and an exposure-failure reason for the SDK to report. Exceptions
        // are logged and swallowed so bidding carries on.
        try {
            if (isWin) {
                fullVideoAd.setBidEcpm(ecpm, otherEcpm);
            } else if (fullVideoAd != null) {
                Pair<Integer, AdExposureFailedReason> pair = AdCodeMapper.buildExposureFailedReason(reason, sdkCode, ecpm);
                fullVideoAd.reportAdExposureFailed(pair.first, pair.second);
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "setBidEcpm error", e);
        }
    }


    @Override
    public boolean isValid() {
        // The local-video path counts as valid as soon as its loader exists; the SDK path defers
        // to the SDK ad's own check.
        return loader != null || (fullVideoAd != null && fullVideoAd.isValid());
    }

    @Override
    public void loadAd() {
        // Without a load listener there is nowhere to report a result, so nothing is loaded.
        if (loadListener == null) {
            return;
        }
        // lv_url_fix takes precedence; lv_url is read only when lv_url_fix is empty or absent.
        String url = slot.extras.getString("lv_url_fix");
        if (TextUtils.isEmpty(url)) {
            url = slot.extras.getString("lv_url");
        }
        // An empty URL selects the SDK path below; a non-empty one selects the local-video path in
        // the else branch.
        if (!StringUtils2.isNotEmpty(url)) {
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            // The SDK ad is built against a live activity, so a collected, finishing or destroyed
            // activity fails the load at once.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                loadListener.onFailed(this, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
                return;
            }
            try {
                // The listener is created before the ad so the constructor can register it; the
                // same instance later receives show-time events.
                listener = new FullVideoAdListener(this);
                try {
                    fullVideoAd = new ZjDspFullVideoAd(activity, slot.posId, listener);
                } catch (Throwable th) {
                    // Fallback constructor that takes the listener before both ids
                    try {
                        // This reflective lookup lets the load go ahead when the three-argument
                        // constructor throws, passing placementId as well as the slot's position
                        // id.
                        fullVideoAd = (ZjDspFullVideoAd) Class.forName("com.zj.zjdsp.ad.ZjDspFullVideoAd").getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class).newInstance(activityRef.get(), listener, placementId, slot.posId);
                    } catch (Throwable e) {
                        Logger2.error(TAG, "loadAd error", e);
                        loadListener.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
                        return;
                    }
                }
                try {
                    // The app id is taken from app_id, then pm_app_id, then the platform config
                    // entry for platform 10; an id that is still empty is not set.
                    String appId = slot.extras.getString("app_id");
                    if (TextUtils.isEmpty(appId)) {
                        appId = slot.extras.getString("pm_app_id");
                    }
                    if (TextUtils.isEmpty(appId)) {
                        appId = ConfigRepository.AdConfigManager.getInstance().getConfig().getPlatformConfig(10).appId;
                    }
                    if (StringUtils2.isNotEmpty(appId)) {
                        try {
                            // A failing setAppId is ignored so the load still proceeds.
                            fullVideoAd.setAppId(appId);
                        } catch (Throwable unused) {
                        }
                    }
                    try {
                        // shake_power defaults to 15. A value of 0 turns shaking off; any other
                        // value enables it and also becomes the required force. falling=0 disables
                        // the falling view, and download_confirm=1 turns on download confirmation.
                        // Failures in these setters are swallowed so they never block the load.
                        int shakePower = slot.extras.getInt("shake_power", 15);
                        fullVideoAd.isShakeable(shakePower != 0);
                        fullVideoAd.setShakeRequireForce(shakePower);
                        fullVideoAd.isDisableFallingView(slot.extras.getInt("falling", 1) == 0);
                        fullVideoAd.isEnableSlideView(slot.extras.getInt("enable_slide", 0) == 0);
                        fullVideoAd.isDownloadConfirm(slot.extras.getInt("download_confirm", 0) == 1);
                    } catch (Throwable unused) {
                    }
                    // The load result arrives later through the listener's callbacks.
                    fullVideoAd.loadAd();
                } catch (Throwable e) {
                    Logger2.error(TAG, "loadAd error", e);
                    loadListener.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
                    return;
                }
            } catch (Throwable e) {
                Logger2.error(TAG, "loadAd error", e);
                loadListener.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
            }
        } else {
            try {
                // getCacheDirInfo(0) yields whether a cache directory is usable and its path. The
                // loader is built only when it is usable, with lv_sd passed alongside the URL.
                Pair<Boolean, String> h = CacheDirHelper.getCacheDirInfo(0);
                if (h.first) {
                    String string = slot.extras.getString("lv_sd");
                    loader = new RewardVideoAd2(placementId, 1, h.second, url, string);
                    listener = new FullVideoAdListener(this);
                    loader.setListener(listener);
                }
                // This path reports success at once by calling the cached callback directly, which
                // forwards onLoaded to the load listener and drops the owner link.
                listener.onRewardVideoAdVideoCached();
            } catch (Throwable th) {
                Logger2.error(TAG, "load ad error", th);
                // Any exception on this path is reported as a load failure with code 992014.
                loadListener.onFailed(this, 992014, "文件校验失败");
            }
        }
    }

    /**
     * Routes callbacks in two phases. While owner is set, load outcomes go to the owner's load
     * listener. After attach, owner is null and display events go to impl. Once a phase's
     * reference is cleared, later callbacks for that phase are ignored.
     */
    public static class FullVideoAdListener implements ZjDspRewardVideoAdListener, RewardVideoAd2.RewardVideoListener {
        public DspFullVideoSplashAd owner;
        public DspSplashAdImpl impl;

        public FullVideoAdListener(DspFullVideoSplashAd owner) {
            this.owner = owner;
        }

        /**
         * Switches to the show phase; with owner dropped, a late load callback can no longer reach
         * the load listener.
         */
        public final void attach(DspSplashAdImpl impl) {
            this.impl = impl;
            owner = null;
        }

        /**
         * Called after a terminal show event (close or error). It clears the impl's ad references
         * and detaches the impl, so later callbacks do nothing.
         */
        public final void release() {
            impl.clear();
            impl = null;
        }

        public void onRewardVideoAdLoaded(String videoCachePath) {
        }

        /**
         * Only the load phase reacts. On success owner is cleared so a repeated callback cannot
         * report onLoaded twice.
         */
        public void onRewardVideoAdVideoCached() {
            BaseSplashAd ad = owner;
            if (ad != null) {
                if (ad.loadListener != null) {
                    ad.loadListener.onLoaded(ad);
                    owner = null;
                }
            }
        }

        public void onRewardVideoAdVideoComplete() {
        }

        @Override
        public void onError(int code, String msg) {
            if (impl != null) {
                impl.onError(code, msg);
                impl.onAdShowError(code, msg);
                release();
            }
        }

        public void onRewardVideoAdError(ZjDspAdError error) {
            // Before attach, an SDK error is a load failure. It goes to the load listener and to
            // AdReporter, and both the owner's listener and this owner link are cleared. After
            // attach, the same callback is treated as a show failure.
            if (owner != null) {
                owner.loadListener.onFailed(owner, error.getErrorCode(), error.getErrorMsg());
                AdReporter.report(owner.slot, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getErrorMsg());
                owner.listener = null;
                owner = null;
            } else if (impl != null) {
                impl.onError(error.getErrorCode(), error.getErrorMsg());
                impl.onAdShowError(error.getErrorCode(), error.getErrorMsg());
                release();
            }
        }

        @Override
        public void onRewardVideoAdShow() {
            if (impl != null) {
                impl.onAdShow();
            }
        }

        public void onRewardVideoAdShowError(ZjDspAdError error) {
            if (impl != null) {
                impl.onError(error.getErrorCode(), error.getErrorMsg());
                impl.onAdShowError(error.getErrorCode(), error.getErrorMsg());
                release();
            }
        }

        @Override
        public void onRewardVideoAdReward(String transId) {
            if (impl != null) {
                impl.onReward();
            }
        }

        @Override
        public void onRewardVideoAdClick() {
            if (impl != null) {
                impl.onAdClick();
            }
        }

        @Override
        public void onRewardVideoAdClose() {
            // Closing ends the show, so the impl and its ad references are released.
            if (impl != null) {
                impl.onAdClose();
                release();
            }
        }
    }

    /**
     * Takes ownership of the loaded ad objects, leaving the owner holding none, and plays
     * whichever source was loaded.
     */
    public static class DspSplashAdImpl extends BaseSplashAd.SplashAdCallback {
        public WeakReference<Activity> activityRef;
        public ZjDspFullVideoAd fullVideoAd;
        public RewardVideoAd2 loader;

        public DspSplashAdImpl(DspFullVideoSplashAd owner) {
            super(owner);
            activityRef = owner.activityRef;
            fullVideoAd = owner.fullVideoAd;
            loader = owner.loader;
            // Nulling the owner's fields makes the impl the only holder of the ad, so afterwards
            // the owner's isValid returns false and getEcpm returns 0.
            owner.fullVideoAd = null;
            owner.loader = null;
            owner.activityRef = null;
            // Needs the listener that loadAd created; from here on, show events reach this impl.
            owner.listener.attach(this);
        }

        public final void clear() {
            activityRef = null;
            fullVideoAd = null;
            loader = null;
        }

        @Override
        public void show(ViewGroup container) {
            // The container argument is not used; playback is started from the activity, so only
            // the activity's liveness is checked.
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                onAdShowError(992012, "Activity\u4e3a\u7a7a\u6216Finished");
                return;
            }
            try {
                // A loader means the local-video path, which is unmuted and launched with the
                // activity; otherwise the SDK ad's showAd is called.
                if (loader != null) {
                    loader.setMuted(false);
                    loader.launch(activity);
                } else {
                    fullVideoAd.showAd();
                }
            } catch (Throwable th) {
                Logger2.error(TAG, "showRewardAd error", th);
                // Show exceptions become show errors with code 993002 and the exception's class
                // name.
                onAdShowError(993002, TAG + "_" + th.getClass().getSimpleName());
            }
        }
    }
}
