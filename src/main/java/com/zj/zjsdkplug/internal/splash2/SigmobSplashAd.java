/*
 * Wraps a Sigmob interstitial ad so the loader can use it as a splash ad. loadAd builds the
 * request and a SigmobAdListener, and that listener reports load success or failure to
 * loadListener. createShow hands the loaded interstitial to a SigmobSplashShow and rebinds the
 * listener, so playback, click, error and close callbacks go to the show object. The loader's own
 * ad reference is cleared at that point, so getEcpm, sendBidResult and isValid only take effect
 * before createShow.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.util.HashMap;

public class SigmobSplashAd extends BaseSplashAd implements AdProvider<ZJSplashAd> {
    public static final String TAG = "--114";

    private WindInterstitialAd interstitialAd;
    private SigmobAdListener listener;

    public SigmobSplashAd(AdLoader.LoadListener<ZJSplashAd> listener, String placementId, AdSlot2 s) {
        super(listener, placementId, s);
    }

    @Override
    public void loadAd() {
        // With no load listener there is nowhere to report a result, so no request is made.
        if (loadListener == null) {
            return;
        }
        try {
            WindInterstitialAdRequest request = new WindInterstitialAdRequest(adSlot.slotId, "", null);
            request.setEnableKeepOn(true);
            interstitialAd = new WindInterstitialAd(request);

            // The listener holds this loader only until a load callback fires or a show object
            // binds to it.
            listener = new SigmobAdListener(this);
            interstitialAd.setWindInterstitialAdListener(listener);

            interstitialAd.loadAd();
        } catch (Throwable e) {
            Logger2.error(TAG, "loadAd error", e);
            // Any exception while building or starting the request becomes failure 992002, with
            // the exception's simple class name appended to TAG, e.g.
            // "--114_IllegalStateException".
            loadListener.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }

    }

    @Override
    public ZJSplashAd createShow() {
        return new SigmobSplashShow(this);
    }

    @Override
    public int getEcpm() {
        try {
            if (interstitialAd != null) {
                // The network reports the price as a string; a non-numeric value throws, is logged
                // below, and the method returns 0.
                return Integer.parseInt(interstitialAd.getEcpm());
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean bidding, int selfPrice, int mostPrice,
                                 int lossPrice, int lossReason) {
        // Once createShow has moved the ad into the show object this field is null, so a bid
        // result sent after that is dropped.
        if (interstitialAd == null) {
            return;
        }
        try {
            if (bidding) {
                //The amount of money the bidder pays
                final HashMap<String, Object> winnerInfo = new HashMap<>();
                winnerInfo.put("AUCTION_PRICE", String.valueOf(selfPrice));
                // The reported highest losing price is 10 below the top price, floored at 0:
                // mostPrice 25 gives 15, and mostPrice 5 gives 0.
                final int highestLossPrice = Math.max(mostPrice - 10, 0);
                winnerInfo.put("HIGHEST_LOSS_PRICE", highestLossPrice);

                interstitialAd.sendWinNotificationWithInfo(winnerInfo);
                interstitialAd.setBidEcpm(mostPrice);
            } else {
                // On a loss, AdCodeMapper turns the loss reason and price into the parameters sent
                // to the network.
                interstitialAd.sendLossNotificationWithInfo(AdCodeMapper.buildLossParams(lossReason, lossPrice));
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "setBidEcpm error", e);
        }
    }

    @Override
    public boolean isValid() {
        // This is false before loading, after createShow, and whenever the network says the ad is
        // not ready.
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * Routes network callbacks to the loader during loading, then to the show object after bind.
     */
    private static class SigmobAdListener implements WindInterstitialAdListener {
        private SigmobSplashAd owner;

        private SigmobSplashShow splashShow;

        SigmobAdListener(SigmobSplashAd owner) {
            this.owner = owner;
        }

        // Show callbacks go to the show object from now on; the loader is released
        private void bind(SigmobSplashShow s) {
            this.splashShow = s;
            this.owner = null;
        }

        private void unbind() {
            SigmobSplashShow.destroyShow(splashShow);
            splashShow = null;
        }

        @Override
        public void onInterstitialAdLoadSuccess(String unitId) {
            // Clearing owner after the first load result means any repeated load callback is
            // ignored.
            if (owner != null && owner.loadListener != null) {
                owner.loadListener.onLoaded(owner);
                owner = null;
            }
        }

        @Override
        public void onInterstitialAdLoadError(WindAdError error, String unitId) {
            if (owner != null && owner.loadListener != null) {
                owner.loadListener.onFailed(owner, error.getErrorCode(), error.getMessage());
                AdReporter.report(owner.adSlot,
                        AdReporter.EVENT_ERROR, error.getErrorCode(),
                        error.getMessage());
                // On failure the loader drops this listener, and owner is cleared even when there
                // is no load listener to notify.
                owner.listener = null;
            }
            owner = null;
        }

        @Override
        public void onInterstitialAdPreLoadSuccess(String placementId) {
        }

        @Override
        public void onInterstitialAdPreLoadFail(String placementId) {
        }

        @Override
        public void onInterstitialAdPlayStart(String unitId) {
            if (splashShow != null) {
                splashShow.onAdShow();
            }
        }

        @Override
        public void onInterstitialAdPlayError(WindAdError error, String unitId) {
            if (splashShow != null) {
                splashShow.notifyShowError(error.getErrorCode(), error.getMessage());
                splashShow.onAdShowError(error.getErrorCode(), error.getMessage());
                // After a play error or a close, unbind releases the show object's ad reference.
                unbind();
            }
        }

        @Override
        public void onInterstitialAdPlayEnd(String unitId) {
        }

        @Override
        public void onInterstitialAdClicked(String unitId) {
            if (splashShow != null) {
                splashShow.onAdClick();
            }
        }

        @Override
        public void onInterstitialAdClosed(String unitId) {
            if (splashShow != null) {
                splashShow.notifyClosed();
                splashShow.onAdClose();
                unbind();
            }
        }
    }

    private static class SigmobSplashShow extends SplashAdCallback {
        private WindInterstitialAd interstitialAd;

        /**
         * Moves ownership of the loaded ad from the loader into this show object and requires that
         * loadAd has already created the listener.
         */
        SigmobSplashShow(SigmobSplashAd owner) {
            super(owner);
            //Bind
            interstitialAd = owner.interstitialAd;
            //Gc
            owner.interstitialAd = null;

            owner.listener.bind(this);
        }

        private static void destroyShow(SigmobSplashShow show) {
            show.clearAd();
        }

        @Override
        public void show(ViewGroup container) {
            try {

                // An ad that is no longer ready is reported as error 993003, whose message asks
                // for a new request.
                if (interstitialAd.isReady()) {
                    // The container argument is not used on this path.
                    interstitialAd.show(null);
                } else {
                    onAdShowError(993003, "广告过期，请重新请求");
                    clearAd();
                }
            } catch (Throwable e) {
                Logger2.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                clearAd();
            }
        }

        private void clearAd() {
            interstitialAd = null;
        }

    }
}
