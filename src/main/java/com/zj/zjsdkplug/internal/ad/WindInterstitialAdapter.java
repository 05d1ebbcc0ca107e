/*
 * Adapts a Sigmob Wind interstitial ad to the plugin's common wrapper and bidding contract. loadAd
 * builds a fresh request and ad object and registers this object as its listener. The SDK
 * callbacks then set the shared loaded flag, forward load results to adRequest and forward display
 * events to callback5. show and getAdState read the loaded and shown flags, so a load-success
 * callback must arrive before show can display anything. getStatusCode and reportStatus serve
 * bidding by reading the ad's eCPM and sending win or loss notices.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Wind插屏包装器
 */
public class WindInterstitialAdapter extends BaseAdWrapper implements BidStatus, WindNewInterstitialAdListener {

    /**
     * Tag passed to Logger2 and used as the prefix of load error reports to identify this network.
     */
    public static final String PLATFORM_ID = "-328";

    public WindNewInterstitialAd ad;
    /**
     * Held weakly so a pending ad does not keep the Activity alive; loadAd refuses to start once
     * it is cleared or finishing.
     */
    public final WeakReference<Activity> activityRef;

    public WindInterstitialAdapter(Activity activity, AdLoadListener adRequest, AdEventListener callback, String codeId, AdSlot2 adc) {
        super(adRequest, callback, codeId, adc);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void show(Activity activity) {
        // The state picks the branch: 1 displays, 0 reports 993004 as already shown, and anything
        // else (-1) reports 993003 as not loaded.
        int adState = getAdState();
        if (adState == 1) {
            try {
                // shown is set only after the SDK call returns; if it throws, the state stays at 1
                // and the error goes to AdErrorReporter with code 993002.
                ad.show(null);
                this.shown = true;
            } catch (Throwable e) {
                Logger2.error(PLATFORM_ID, "show error", e);
                if (callback5 != null)
                    AdErrorReporter.report(e, "", callback5, callback, 993002); // 展示广告遇到异常
            }
        } else if (adState == 0) {
            // Without an event listener there is nowhere to send the error, so the call is
            // silently ignored.
            if (callback5 == null) {
                return;
            }
            callback5.onAdError(callback, 993004, "广告已展示过，请重新请求");
        } else {
            if (callback5 == null) {
                return;
            }
            callback5.onAdError(callback, 993003, ""); // 广告对象未加载，不能展示
        }
    }

    @Override
    public void loadAd() {
        if (adRequest == null) return;
        // Checked before any SDK work: a missing or finishing Activity fails the load at once with
        // code 992012.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onAdLoadFailed(callback, 992012, "Activity为空或Finished"); // 广告开始请求但上下文不可用
            return;
        }
        // Flags are reset before the new ad is built, so getAdState returns -1 until the new
        // load-success callback arrives, even if an earlier ad was shown.
        loaded = false;
        shown = false;
        try {
            // Each load creates a new request and ad object from the placement id, replacing any
            // previous ad; the listener is set before loadAd so no callback is missed.
            WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(callback.placementId, "", null);
            request.setEnableKeepOn(true);
            ad = new WindNewInterstitialAd(request);
            ad.setWindNewInterstitialAdListener(this);
            ad.loadAd();
        } catch (Throwable e) {
            Logger2.error(PLATFORM_ID, "loadAd error", e);
            // Any throw during setup is reported as 992002 with the platform tag as prefix.
            LoadErrorReporter.report(e, PLATFORM_ID + "_", adRequest, callback, 992002); // 广告开始请求遇到异常
        }
    }

    @Override
    public String getName() {
        return callback != null ? callback.placementId : "";
    }

    /**
     * Returns -1 with no ad or before load success, 0 once shown or whenever the SDK says it is
     * not ready, and 1 only when loaded, unshown and ready; e.g. loaded with isReady false gives
     * 0, so show reports it as already shown.
     */
    public final int getAdState() {
        if (ad == null) {
            return -1;
        }
        if (!loaded) {
            return -1;
        }
        if (shown) {
            return 0;
        }
        return ad.isReady() ? 1 : 0;
    }

    @Override
    public int getStatusCode() {
        // -2 is returned when there is no ad or the eCPM string is not an integer; e.g. a decimal
        // such as "12.5" makes parseInt throw and the method returns -2.
        int bidPrice = -2;
        try {
            if (ad != null)
                bidPrice = Integer.parseInt(ad.getEcpm());
        } catch (Throwable e) {
            Logger2.error(PLATFORM_ID, "", e);
        }
        return bidPrice;
    }

    @Override
    public void reportStatus(boolean isWinner, int battlePrice, int losePrice, int code, int winAdnId) {
        try {
            // With no ad there is nothing to notify; any SDK throw is only logged as a warning.
            if (ad == null) return;
            if (isWinner) {
                Map<String, Object> token = new HashMap<>();
                // The winning price is sent as a string and the highest losing price as an int,
                // and the ad's bid eCPM is then set to the losing price.
                token.put("AUCTION_PRICE", String.valueOf(battlePrice));
                token.put("HIGHEST_LOSS_PRICE", losePrice);
                ad.sendWinNotificationWithInfo(token);
                ad.setBidEcpm(losePrice);
            } else {
                // Loss notices carry the parameters buildWinLossParams makes from the winning
                // network id and the reason code.
                ad.sendLossNotificationWithInfo(buildWinLossParams(winAdnId, code));
            }
        } catch (Throwable e) {
            Logger2.warn(PLATFORM_ID, "sendNotification error", e);
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess(String s) {
        // loaded is set even when there is no adRequest, so the ad can still become showable.
        loaded = true;
        if (adRequest == null) return;
        adRequest.onAdLoaded(callback, this);
    }

    @Override
    public void onInterstitialAdPreLoadSuccess(String s) {
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
        // Load errors are forwarded and reported only when an adRequest exists.
        if (adRequest != null) {
            adRequest.onAdLoadFailed(callback, windAdError.getErrorCode(),
                    windAdError.getMessage());
            AdReporter.report(callback, AdReporter.EVENT_ERROR, windAdError.getErrorCode(), windAdError.getMessage());
        }
    }

    @Override
    public void onInterstitialAdPreLoadFail(String s) {

    }

    @Override
    public void onInterstitialAdShow(String s) {
        if (callback5 == null) return;
        callback5.onAdShown(callback);
    }

    @Override
    public void onInterstitialAdShowError(WindAdError windAdError, String s) {
        if (callback5 == null) return;
        // The listener receives the whole error object's text under code 993006, while the
        // reporter gets the SDK's own code and message.
        callback5.onAdError(callback, 993006, windAdError.toString()); // 第三方展示失败回调
        AdReporter.report(callback, AdReporter.EVENT_ERROR, windAdError.getErrorCode(), windAdError.getMessage());
    }

    @Override
    public void onInterstitialAdClicked(String s) {
        if (callback5 == null) return;
        callback5.onAdClicked(callback);
    }

    @Override
    public void onInterstitialAdClosed(String s) {
        // Completion is signalled before close, then the SDK ad is destroyed; a destroy failure is
        // only logged.
        if (callback5 != null) {
            callback5.onAdCompleted(callback, null);
            callback5.onAdClosed(callback);
        }
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable e) {
                Logger2.error(PLATFORM_ID, "destroy error", e);
            }
        }
    }
}
