/*
 * Adapts a SplashAD to the splash base class and to bidding, in normal or full-screen mode. The
 * constructor fixes fullScreenMode, falling back to 0 if its capability check fails, and may push
 * a shakable setting from the slot config into the SDK's global user data. loadAd creates a fresh
 * SplashAD with this wrapper as listener and only fetches it. onADLoaded then reports the ad as
 * loaded, and show later displays it in the given container. The shown flag, set by show and
 * cleared by loadAd, lets onNoAD tell a load failure from a failure after display began.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏
 */
public class SplashAdWrapper extends BaseSplashAd implements BidStatus, SplashADListener {

    /**
     * Log tag; with a trailing underscore it also prefixes load errors given to LoadErrorReporter.
     */
    public static final String SPLASH_ERROR_TAG = "-101";

    /**
     * The value 1 selects full-screen fetching and showing, and any other value uses the normal
     * path; the constructor forces it to 0 when its check throws.
     */
    public int fullScreenMode;

    /**
     * Created anew by each loadAd; show uses it without a null check, so a show before any load
     * ends in the catch and is reported through AdErrorReporter.
     */
    public SplashAD splashAd;

    /**
     * Set just before the SDK show call and cleared by loadAd; onNoAD reads it to decide whether
     * an error is a load or a show error.
     */
    public boolean shown;

    public SplashAdWrapper(
            Activity activity,
            AdLoadListener adRequest,
            AdEventListener adCallback,
            String posId,
            AdSlot2 uuid,
            int fullScreenMode) {
        super(activity, adRequest, adCallback, posId, uuid);
        this.fullScreenMode = fullScreenMode;
        // If the reflective check for full-screen support throws, the wrapper falls back to normal
        // mode.
        try {
            if (fullScreenMode == 1) {
                Class.forName("").getMethod("fetchFullScreenAdOnly");
            }
        } catch (Throwable e) {
            this.fullScreenMode = 0;
        }
        // A value of -1 means not configured, and nothing is pushed; a failure to read the key is
        // logged and also skips the push.
        int shakeable = -1;
        try {
            shakeable = uuid.config.getInt("shakable");
            if (shakeable == -1) {
                return;
            }
        } catch (Throwable e) {
            Logger2.error(SPLASH_ERROR_TAG, "set shakeable error", e);
            return;
        }
        try {
            // The setting is static and so applies SDK-wide, not per ad; a config value of 1 is
            // sent as {"shakable": "1"}. Any failure, including the class lookup, is ignored.
            Class.forName("com.qq.e.comm.managers.setting.GlobalSetting");
            HashMap<String, String> extraUserData = new HashMap<>();
            extraUserData.put("shakable", String.valueOf(shakeable));
            GlobalSetting.setExtraUserData(extraUserData);
        } catch (Throwable e) {
        }
    }

    @Override
    public void show(ViewGroup container) {
        // A null container is rejected before anything else is touched.
        if (container == null) {
            if (adCallback != null) {
                adCallback.onShowError(
                        callback,
                        992011,
                        "容器不能为空");
            }
            return;
        }
        try {
            // Download confirmation is attached only when the config asks for it, and a failure to
            // attach it does not stop the show.
            if (callback.config.needDownloadConfirm()) {
                try {
                    splashAd.setDownloadConfirmListener(DownloadConfirmHolder.listener);
                } catch (Throwable e) {
                    Logger2.error(SPLASH_ERROR_TAG, "setDownloadConfirmListener error", e);
                }
            }
            // Full-screen mode first asks the SDK whether the ad is valid and reports a show error
            // if it is not; the normal path shows without that check.
            if (fullScreenMode == 1) {
                if (splashAd.isValid()) {
                    // shown is set before the call so that an onNoAD raised during showing goes to
                    // the event listener as a show error.
                    shown = true;
                    splashAd.showFullScreenAd(container);
                } else {
                    if (adCallback != null) {
                        adCallback.onShowError(
                                callback,
                                993003,
                                ""
                        );
                    }
                }
            } else {
                shown = true;
                splashAd.showAd(container);
            }
        } catch (Throwable e) {
            Logger2.error(SPLASH_ERROR_TAG, "showAd error", e);
            if (adCallback != null) {
                AdErrorReporter.report(
                        e,
                        "",
                        adCallback,
                        callback,
                        993002
                );
            }
        }
    }

    @Override
    public void loadAd() {
        if (adRequest == null) return;
        // A missing or finishing activity cannot host the ad, so the load fails at once with a
        // fixed code.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadError(
                    callback,
                    992012,
                    "Activity为空或Finished"
            );
            return;
        }
        // Cleared so errors for the new ad count as load errors until show runs.
        shown = false;
        try {
            // This wrapper is the SDK listener, so load and display events arrive in the callbacks
            // below.
            splashAd = new SplashAD(
                    activityRef.get(),
                    callback.posId,
                    this,
                    3000);
            if (fullScreenMode == 1) {
                // In full-screen mode a reward listener forwards rewards as onReward without data,
                // and only the full-screen ad is fetched; otherwise a normal splash is fetched
                // without being shown.
                splashAd.setRewardListener(new ADRewardListener() {

                    @Override
                    public void onReward(Map<String, Object> map) {
                        if (adCallback != null) {
                            adCallback.onReward(callback, null);
                        }
                    }
                });
                splashAd.fetchFullScreenAdOnly();
            } else {
                splashAd.fetchAdOnly();
            }
        } catch (Throwable e) {
            // Construction or fetch exceptions become a load error through LoadErrorReporter.
            Logger2.error(SPLASH_ERROR_TAG, "fetchAdOnly error", e);
            LoadErrorReporter.report(
                    e,
                    SPLASH_ERROR_TAG + "_",
                    adRequest,
                    callback,
                    992002
            );
        }
    }

    /**
     * The bid price is the SDK's eCPM, or -2 when there is no ad or the call throws.
     */
    @Override
    public int getStatusCode() {
        try {
            if (splashAd != null) {
                return splashAd.getECPM();
            }
        } catch (Throwable e) {
            Logger2.error(SPLASH_ERROR_TAG, "", e);
        }
        return -2;
    }

    /**
     * Uses the same win and loss protocol as the interstitial wrapper: map form first with a
     * single-price fallback on a win, and the loss reason from toLossReason on a loss.
     */
    @Override
    public void reportStatus(
            boolean isWin,
            int winPrice,
            int lossPrice,
            int declineCode,
            int bidFailReason) {
        try {
            if (splashAd == null) return;
            if (isWin) {
                try {
                    HashMap<String, Object> ext = new HashMap<>();
                    ext.put("expectCostPrice", winPrice);
                    ext.put("highestLossPrice", lossPrice);
                    splashAd.sendWinNotification(ext);
                } catch (Throwable e) {
                    splashAd.sendWinNotification(lossPrice);
                }
            } else {
                splashAd.sendLossNotification(winPrice, toLossReason(bidFailReason), "2");
            }
        } catch (Throwable e) {
            Logger2.warn(SPLASH_ERROR_TAG, "sendNotification error", e);
        }
    }

    @Override
    public String getName() {
        return callback != null ? callback.posId : "";
    }

    /**
     * isReady is set before onLoaded so a show started from that callback sees the ad as ready;
     * nothing happens without a load listener.
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        if (adRequest != null) {
            isReady = true;
            adRequest.onLoaded(callback, this);
        }
    }

    @Override
    public void onADPresent() {
        if (adCallback != null) {
            adCallback.onShow(callback);
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {
        if (adCallback != null) {
            adCallback.onClick(callback);
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    /**
     * Dismissal is forwarded as onClose.
     */
    @Override
    public void onADDismissed() {
        if (adCallback != null) {
            adCallback.onClose(callback);
        }
    }

    /**
     * Before show, or with no event listener, this is a load error carrying the SDK code. Once
     * shown is set, it becomes a show error whose message joins code and message. For example,
     * 4004 with "x" gives "4004|x" under 993005, 4005 maps the same way, and other codes use
     * 993001. Every case is also reported.
     */
    @Override
    public void onNoAD(AdError adError) {
        if (!shown || adCallback == null) {
            if (adRequest != null) {
                adRequest.onLoadError(callback, adError.getErrorCode(), adError.getErrorMsg());
            }
        } else {
            String msg = adError.getErrorCode() + "|" + adError.getErrorMsg();
            int code = 993001;
            switch (adError.getErrorCode()) {
                case 4004:
                case 4005:
                    code = 993005;
                    break;
            }
            adCallback.onShowError(callback, code, msg);
        }
        AdReporter.report(callback,
                AdReporter.EVENT_ERROR,
                adError.getErrorCode(),
                adError.getErrorMsg()
        );
    }
}
