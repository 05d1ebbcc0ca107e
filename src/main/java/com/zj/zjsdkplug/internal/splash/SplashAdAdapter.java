/*
 * Wraps a zjdsp splash ad for the plugin's splash-ad flow. loadAd builds a ZjDspSplashAd bound to
 * a new SplashListener, applies app id, shake, slide and download-confirm settings from the slot
 * params, and starts its load. SplashListener then forwards load success or failure to adRequest
 * and show, click, tick-over and skip events to adCallback. show attaches the loaded ad to a
 * container, and getStatusCode and reportStatus read the ecpm and pass bidding results to
 * splashAd.
 */
package com.zj.zjsdkplug.internal.splash;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.ZjDspSplashAd;
import com.zj.zjdsp.ad.ZjDspSplashAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Constructor;

/**
 * 开屏
 */
public class SplashAdAdapter extends BaseSplashAd implements BidStatus {

    /**
     * Used as the log tag and, with an underscore appended, as the prefix for load-failure
     * reports.
     */
    public static final String SPLASH_ERROR_CODE = "-117";

    /**
     * Null until loadAd creates it; show reports a null ad as 993003 and the bidding methods treat
     * it as no ad.
     */
    public ZjDspSplashAd splashAd;

    public SplashAdAdapter(Activity activity, AdLoadListener adRequest, AdEventListener adCallback, String posId, AdSlot2 callback) {
        super(activity, adRequest, adCallback, posId, callback);
    }

    @Override
    public void show(ViewGroup container) {
        // A null container is rejected with 992011 before splashAd is touched.
        if (container == null) {
            if (adCallback != null) {
                adCallback.onAdError(callback, 992011, "\u5bb9\u5668\u4e0d\u80fd\u4e3a\u7a7a");
            }
            return;
        }
        try {
            if (splashAd != null) {
                splashAd.showAd(container);
            } else {
                if (adCallback != null) {
                    adCallback.onAdError(callback, 993003, "");
                }
            }
        } catch (Throwable e) {
            Logger2.error(SPLASH_ERROR_CODE, "showAd error", e);
            if (adCallback != null) {
                AdErrorReporter.report(e, "", adCallback, callback, 993002);
            }
        }
    }

    @Override
    public void loadAd() {
        if (adRequest == null) {
            return;
        }
        // activityRef can yield null; a missing or finishing activity fails at once with 992012.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadFailed(callback, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        try {
            try {
                // A separate SplashListener is passed because this adapter does not implement
                // ZjDspSplashAdListener itself.
                splashAd = new ZjDspSplashAd(activityRef.get(), callback.adId, new SplashListener(), 4);
            } catch (Throwable e) {
                //直接构造失败时通过反射创建
                try {
                    Class<?> constructor = Class.forName("");
                    Constructor<?> constructor2 = constructor.getConstructor(Activity.class, ZjDspSplashAdListener.class, String.class, String.class, int.class);
                    splashAd = (ZjDspSplashAd) constructor2.newInstance(activityRef.get(), new SplashListener(), posId, callback.adId, 4);
                } catch (Throwable reflectError) {
                    // Rethrowing hands the reflective failure to the outer catch, which reports it
                    // as load failure 992002.
                    throw reflectError;
                }
            }
            try {
                //设置自定义的app id
                String myAppId = callback.params.getString("app_id");
                if (TextUtils.isEmpty(myAppId)) {
                    myAppId = callback.params.getString("pm_app_id");
                }
                if (TextUtils.isEmpty(myAppId)) {
                    myAppId = ConfigRepository.AdConfigManager.getInstance().getConfig().getPlatformConfig(10).appId;
                }
                if (StringUtils2.isNotEmpty(myAppId)) {
                    try {
                        splashAd.setAppId(myAppId);
                    } catch (Throwable ignore) {
                    }
                }
                //设置摇一摇
                try {
                    // shake_power defaults to 15; 0 disables shaking, any other value enables it
                    // and is the required force. falling disables the falling view only at 0, and
                    // enable_slide's default 0 passes true.
                    int shakePower = callback.params.getInt("shake_power", 15);
                    splashAd.isShakeable(shakePower != 0);
                    splashAd.setShakeRequireForce(shakePower);
                    splashAd.isDisableFallingView(callback.params.getInt("falling", 1) == 0);
                    splashAd.isEnableSlideView(callback.params.getInt("enable_slide", 0) == 0);
                } catch (Throwable ignore) {
                }
                //设置下载确认
                try {
                    // Kept in its own try so a failing shake or slide setter does not skip the
                    // download-confirm setting; it is on only when download_confirm is exactly 1.
                    boolean confirm = callback.params.getInt("download_confirm", 0) == 1;
                    splashAd.isDownloadConfirm(confirm);
                } catch (Throwable ignore) {
                }
                // The outcome arrives through SplashListener rather than being returned here.
                splashAd.loadAd();
            } catch (Throwable e) {
                Logger2.error(SPLASH_ERROR_CODE, "loadAd error", e);
                LoadErrorReporter.report(e, SPLASH_ERROR_CODE + "_", adRequest, callback, 992002);
            }
        } catch (Throwable init) {
            Logger2.error(SPLASH_ERROR_CODE, "loadAd error", init);
            LoadErrorReporter.report(init, SPLASH_ERROR_CODE + "_", adRequest, callback, 992002);
        }
    }

    /**
     * An inner, non-static class so it can read the enclosing adapter's adRequest, adCallback and
     * callback and hand SplashAdAdapter.this to onLoadSuccess.
     */
    public class SplashListener implements ZjDspSplashAdListener {

        public void onSplashAdLoaded() {
            if (adRequest != null) {
                adRequest.onLoadSuccess(callback, SplashAdAdapter.this);
            }
        }

        public void onSplashAdError(ZjDspAdError zjDspAdError) {
            if (adRequest != null) {
                adRequest.onLoadFailed(callback, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
                // The AdReporter error report is sent only when adRequest is non-null.
                AdReporter.reportError(callback, AdReporter.EVENT_ERROR, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
            }
        }

        public void onSplashAdShow() {
            if (adCallback != null) {
                adCallback.onAdShow(callback);
            }
        }

        public void onSplashAdClicked() {
            if (adCallback != null) {
                adCallback.onAdClick(callback);
            }
        }

        /**
         * Dismissal is not forwarded; adCallback hears onAdClose only through onSplashAdSkip.
         */
        public void onSplashAdDismissed() {
        }

        public void onSplashAdTickOver() {
            if (adCallback != null) {
                adCallback.onAdTickOver(callback);
            }
        }

        public void onSplashAdSkip() {
            if (adCallback != null) {
                adCallback.onAdClose(callback);
            }
        }

        /**
         * Timeouts are not forwarded to either listener.
         */
        public void onSplashAdTimeOut() {
        }
    }

    @Override
    public int getStatusCode() {
        // Returns the splash ad's ecpm, or -2 when splashAd is null or getEcpm throws.
        try {
            if (splashAd != null) {
                return splashAd.getEcpm();
            }
        } catch (Throwable e) {
            Logger2.error(SPLASH_ERROR_CODE, "", e);
        }
        return -2;
    }

    @Override
    public void reportStatus(boolean supply, int ecpm, int maxEcpm, int secondBiddingResult, int biddingAdEcpmType) {
        // With supply true the ecpm and maxEcpm go to setBidEcpm; otherwise toExposureFailure maps
        // the bidding type, second-bidding result and ecpm to a code and reason for
        // reportAdExposureFailed. Errors are only logged.
        try {
            if (splashAd != null && supply) {
                splashAd.setBidEcpm(ecpm, maxEcpm);
            } else {
                if (splashAd != null) {
                    Pair<Integer, AdExposureFailedReason> failure = toExposureFailure(biddingAdEcpmType, secondBiddingResult, ecpm);
                    splashAd.reportAdExposureFailed(failure.first, failure.second);
                }
            }
        } catch (Throwable e) {
            Logger2.warn(SPLASH_ERROR_CODE, "", e);
        }
    }

    @Override
    public String getName() {
        // Returns the slot's adId, or an empty string when callback is null.
        if (callback != null) {
            return callback.adId;
        }
        return "";
    }
}
