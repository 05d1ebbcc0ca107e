/*
 * Wraps the SDK's SplashAd as a splash ad that can take part in bidding. loadAd builds the request
 * and starts loading. Cache success is reported to the load listener, and later events go to the
 * event listener. The showRequested flag decides whether a failure is sent as a load failure or as
 * a show-time error. getStatusCode and reportStatus give the ECPM level to the bidding logic and
 * report the bidding result back to the SDK.
 */
package com.zj.zjsdkplug.internal.splash;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

public class BaiduSplashAd extends BaseSplashAd implements SplashInteractionListener, BidStatus {
    public static final String LOG_TAG = "-109";
    public SplashAd splashAd;
    /**
     * False during loading and set to true when show is called. It sends failures either to
     * adRequest or to adCallback.
     */
    public boolean showRequested;

    public BaiduSplashAd(Activity activity,
                         AdLoadListener load,
                         final AdEventListener eventListener,
                         String posId,
                         AdSlot2 config) {
        super(activity, load, eventListener, posId, config);
    }

    /**
     * Every failure is reported to AdReporter with 12306, whichever listener was notified.
     */
    @Override
    public void onAdCacheFailed() {
        if (showRequested && adCallback != null) {
            adCallback.onAdError(callback, 12306, "onAdCacheFailed");
        } else if (adRequest != null) {
            adRequest.onAdFailed(callback, 12306, "onAdCacheFailed");
        }
        AdReporter.report(callback, AdReporter.EVENT_ERROR, 12306, "onAdCacheFailed");
    }

    /**
     * Loading counts as finished only when the cache succeeds; onADLoaded does nothing.
     */
    @Override
    public void onAdCacheSuccess() {
        if (adRequest != null) {
            adRequest.onAdLoaded(callback, this);
        }
    }

    @Override
    public void onAdClick() {
        if (adCallback != null) {
            adCallback.onAdClick(callback);
        }
    }

    @Override
    public void onAdDismissed() {
        if (adCallback != null) {
            adCallback.onAdDismissed(callback);
        }
    }

    @Override
    public void onAdPresent() {
        if (adCallback != null) {
            adCallback.onAdPresent(callback);
        }
    }

    /**
     * During show, the listener gets 993001, but the report still uses 12306.
     */
    @Override
    public void onAdFailed(String message) {
        if (showRequested && adCallback != null) {
            adCallback.onAdError(callback, 993001, message);
        } else {
            if (adRequest != null) {
                adRequest.onAdFailed(callback, 12306, message);
            }
        }
        AdReporter.report(callback, AdReporter.EVENT_ERROR, 12306, message);
    }

    @Override
    public void onADLoaded() {

    }

    @Override
    public void onLpClosed() {
    }

    /**
     * Returns the ECPM level parsed as an int, for example "120" gives 120. It returns -2 when
     * nothing was loaded or the text is not numeric.
     */
    @Override
    public int getStatusCode() {
        try {
            if (splashAd != null) {
                String hNum = splashAd.getECPMLevel();
                return Integer.parseInt(hNum);
            }
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "hECPM error", e);
        }
        return -2;

    }

    @Override
    public void reportStatus(boolean success, int price, int hPrice, int lPrice, int code) {
        try {

            if (success) {
                splashAd.biddingSuccess(String.valueOf(hPrice));
            } else {
                splashAd.biddingFail(String.valueOf(toErrorCode(code)));
            }
        } catch (Throwable e) {
            Logger2.warn(LOG_TAG, "biddingSuccess error", e);
        }

    }

    @Override
    public String getName() {

        return callback != null ? callback.slotId : "";
    }

    /**
     * Returns silently when there is no load listener. If the activity was collected or is
     * finishing, it fails at once without creating a SplashAd.
     */
    @Override
    public void loadAd() {
        showRequested = false;
        if (adRequest == null) {
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onAdFailed(callback, 992012, "Activity为空或Finished");
            return;
        }
        try {
            RequestParameters parameters =
                    new RequestParameters.Builder()
                            .addExtra("timeout", String.valueOf(3000))
                            .addExtra("displayDownloadInfo", "true")
                            .addExtra("use_dialog_frame", "true")
                            .addExtra("loadAfterCacheEnd", "false")
                            .build();
            splashAd = new SplashAd(activityRef.get(),
                    callback.slotId,
                    parameters,
                    this);

            // The app sid is set only when the switch is exactly 1 and the sid is not empty, and
            // it must be set before load.
            if (callback.extras.getInt("init_switch") == 1) {
                String sId = callback.extras.getString("app_sid");
                if (StringUtils2.isNotEmpty(sId)) {
                    splashAd.setAppSid(sId);
                }
            }
            splashAd.load();

        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "load error", e);
            LoadErrorReporter.report(e, "-109_", adRequest, callback, 992002);
        }

    }

    /**
     * A null container fails without setting showRequested. Calling show before load throws on the
     * null SplashAd, and the error goes to AdErrorReporter.
     */
    @Override
    public void show(ViewGroup container) {
        if (container == null) {
            if (adCallback != null) {
                adCallback.onAdError(callback, 992011, "容器不能为空");
            }
            return;
        }
        try {
            showRequested = true;
            splashAd.show(container);
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "show error", e);
            if (adCallback != null) {
                AdErrorReporter.report(e, "-109_", adCallback, callback, 993002);
            }
        }
    }
}
