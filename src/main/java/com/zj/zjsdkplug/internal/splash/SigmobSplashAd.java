/*
 * Loads and shows a Sigmob splash ad through the SDK's types directly and takes part in bidding.
 * The class is its own WindSplashADListener: loadAd builds the request and a WindSplashAD with
 * this as the listener, and the SDK callbacks are forwarded to adRequest for load results and to
 * adCallback for display events. For bidding, getStatusCode exposes the loaded ad's eCPM and
 * reportStatus sends a win or loss notice back to the SDK. Both fall back while splashAd is null:
 * getStatusCode returns -2 and reportStatus returns at once.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;

public class SigmobSplashAd extends BaseSplashAd implements BidStatus, WindSplashADListener {
    public static final String adCode = "-113";
    public WindSplashAD splashAd;

    public SigmobSplashAd(Activity context, AdLoadListener adRequestListener, AdEventListener adEventListener, String name, AdSlot2 adSlot) {
        super(context, adRequestListener, adEventListener, name, adSlot);
    }

    @Override
    public void show(ViewGroup adContainer) {
        if (adContainer == null) {
            if (adCallback != null) {
                adCallback.onAdError(adSlot, 992011, "容器不能为空");
            }
            return;
        }
        try {
            // A show before loadAd leaves splashAd null; the resulting NullPointerException is
            // caught and reported as 993002.
            splashAd.show(adContainer);
        } catch (Throwable throwable) {
            Logger2.error(adCode, "showAd error", throwable);
            if (adCallback != null) {
                AdErrorReporter.report(throwable, "", adCallback, adSlot, 993002);
            }
        }
    }

    @Override
    public void loadAd() {
        if (adRequest == null) {
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadFailed(adSlot, 992012, "Activity为空或Finished");
            return;
        }

        try {

            WindSplashAdRequest windSplashAdRequest = new WindSplashAdRequest(adSlot.adId, "", null);
            windSplashAdRequest.setDisableAutoHideAd(false);
            windSplashAdRequest.setFetchDelay(3);
            // Passes this as the listener, so the onSplashAd methods below receive the load and
            // display callbacks.
            splashAd = new WindSplashAD(windSplashAdRequest, this);
            splashAd.loadAd();
        } catch (Throwable e) {
            Logger2.error(adCode, "load error", e);
            LoadErrorReporter.report(e, adCode + "_", adRequest, adSlot, 992002);
        }
    }

    @Override
    public int getStatusCode() {
        try {
            // The eCPM comes back as a string and is parsed to int; a missing ad, or a non-integer
            // value such as "12.5", yields -2.
            return splashAd != null ? Integer.parseInt(splashAd.getEcpm()) : -2;
        } catch (Throwable e) {
            Logger2.error(adCode, "", e);
        }
        return -2;
    }

    @Override
    public void reportStatus(boolean isWin, int price, int activeEcpm, int reason, int failPrice) {
        try {
            if (splashAd == null) {
                return;
            }
            if (isWin) {//竞价成功,进行竞胜上报
                HashMap map = new HashMap<>();
                map.put("AUCTION_PRICE", String.valueOf(price));
                // HIGHEST_LOSS_PRICE is the winning eCPM minus 10, floored at 0 and stored as an
                // Integer, while AUCTION_PRICE is stored as a string; for example, activeEcpm 150
                // gives 140 and activeEcpm 6 gives 0.
                map.put("HIGHEST_LOSS_PRICE", Math.max(activeEcpm - 10, 0));
                splashAd.sendWinNotificationWithInfo(map);
                splashAd.setBidEcpm(activeEcpm);
            } else {
                // A loss sends the map built by the inherited buildWinLossParams from failPrice
                // and reason.
                splashAd.sendLossNotificationWithInfo(buildWinLossParams(failPrice, reason));
            }
        } catch (Throwable e) {
            // Notification failures are only logged at warn level and never reach the listeners.
            Logger2.warn(adCode, "sendNotification error", e);
        }
    }

    @Override
    public String getName() {
        // Reports the slot's adId rather than the name given to the constructor, or an empty
        // string when adSlot is null.
        return adSlot != null ? adSlot.adId : "";
    }

    @Override
    public void onSplashAdClick(String s) {
        if (adCallback != null) {
            adCallback.onAdClicked(adSlot);
        }
    }

    @Override
    public void onSplashAdClose(String s) {
        if (adCallback != null) {
            adCallback.onAdClosed(adSlot);
        }
    }

    @Override
    public void onSplashAdLoadFail(WindAdError windAdError, String s) {
        if (adRequest != null) {
            // A load failure reaches the listener and AdReporter only when adRequest is non-null,
            // using the SDK error's own code and message.
            adRequest.onLoadFailed(adSlot, windAdError.getErrorCode(), windAdError.getMessage());
            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, windAdError.getErrorCode(), windAdError.getMessage());
        }
    }

    @Override
    public void onSplashAdLoadSuccess(String s) {
        if (adRequest != null) {
            adRequest.onLoadSuccess(adSlot, this);
        }
    }

    @Override
    public void onSplashAdShow(String s) {
        if (adCallback != null) {
            adCallback.onAdShow(adSlot);
        }
    }

    @Override
    public void onSplashAdShowError(WindAdError windAdError, String s) {
        if (adCallback != null) {
            // Show errors are reported the same way but are guarded by adCallback.
            adCallback.onAdError(adSlot, windAdError.getErrorCode(), windAdError.getMessage());
            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, windAdError.getErrorCode(), windAdError.getMessage());
        }

    }

    @Override
    public void onSplashAdSkip(String s) {
        if (adCallback != null) {
            // A skip is forwarded as onAdSkipped; closing is reported separately through
            // onSplashAdClose.
            adCallback.onAdSkipped(adSlot);
        }
    }
}
