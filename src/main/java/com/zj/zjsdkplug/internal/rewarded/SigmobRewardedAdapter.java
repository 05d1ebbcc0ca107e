/*
 * Wraps a Sigmob reward video ad for the plug-in's rewarded loader. loadAd builds a request and
 * SDK ad and attaches a SigmobRewardListener, which reports the first load result to the adapter's
 * loadCallback. toRewardedAd builds a SigmobRewardedAd that takes the SDK ad from the adapter and
 * points the listener at it. From then on, play, click, reward, error and close callbacks reach
 * that Bridge wrapper, and close also destroys the SDK ad. Bidding and validity calls read the
 * adapter's copy, so they only act before toRewardedAd.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;

public class SigmobRewardedAdapter extends BaseRewardedAd implements AdProvider<ZJRewardedAd> {
    /**
     * Held here between loadAd and toRewardedAd, which moves it into SigmobRewardedAd and nulls
     * this field.
     */
    public WindRewardVideoAd rewardVideoAd;
    public SigmobRewardListener listener;
    public static final String LOG_TAG = "--212";

    public SigmobRewardedAdapter(AdLoader.LoadListener<ZJRewardedAd> lis,
                                String spaceId, AdSlot2 slot, AdConfig config) {
        super(lis, spaceId, slot, config);
    }

    /**
     * Two-phase router. adapter receives the load result and is then cleared; ad receives display
     * events after setAd. Callbacks outside their phase are dropped by the null checks.
     */
    public static class SigmobRewardListener implements WindRewardVideoAdListener {
        public SigmobRewardedAdapter adapter;
        public SigmobRewardedAd ad;
        public SigmobRewardListener(SigmobRewardedAdapter adapter) {
            this.adapter = adapter;
        }

        public final void setAd(SigmobRewardedAd ad) {
            this.ad = ad;
            this.adapter = null;
        }

        @Override
        public void onRewardAdLoadSuccess(String placementId) {
            // The null check drops a repeated success and any success arriving after setAd.
            if (adapter != null) {
                adapter.loadCallback.onLoaded(adapter);
                adapter = null;
            }
        }

        @Override
        public void onRewardAdPreLoadSuccess(String placementId) {

        }

        public void onRewardAdPreLoadFail(String placementId) {
        }

        @Override
        public void onRewardAdPlayStart(String placementId) {
            if (ad != null) {
                SigmobRewardedAd.notifyShow(ad);
            }
        }

        @Override
        public void onRewardAdPlayEnd(String placementId) {
            if (ad != null) {
                SigmobRewardedAd.notifyComplete(ad);
            }
        }

        @Override
        public void onRewardAdLoadError(WindAdError windAdError, String placementId) {
            if (adapter != null) {
                // Passes the SDK's own code and message to the callback and AdReporter, then
                // clears adapter so only the first load result is reported.
                adapter.loadCallback.onFailed(adapter,
                        windAdError.getErrorCode(), windAdError.getMessage());
                AdReporter.report(adapter.adConfig, AdReporter.EVENT_ERROR, windAdError.getErrorCode(), windAdError.getMessage());
                adapter.listener = null;
                adapter = null;
            }
        }


        @Override
        public void onRewardAdPlayError(WindAdError windAdError, String placementId) {
            if (ad != null) {
                // Play errors during display go through reportFailure, which records the event
                // before notifying the error.
                SigmobRewardedAd.notifyError(ad, windAdError.getErrorCode(), windAdError.getMessage());
            }
        }

        @Override
        public void onRewardAdClicked(String placementId) {
            if (ad != null) {
                SigmobRewardedAd.notifyClick(ad);
            }
        }

        @Override
        public void onRewardAdClosed(String placementId) {
            if (ad != null) {
                SigmobRewardedAd.notifyClose(ad);
                // After close is forwarded, the SDK ad is destroyed and dropped, so isValid is
                // false from then on. A destroy exception is only logged.
                if (ad.rewardVideoAd != null) {
                    try {
                        ad.rewardVideoAd.destroy();
                    }catch (Throwable e) {
                        Logger2.error(LOG_TAG, "destroy error", e);
                    }
                    ad.rewardVideoAd = null;
                }
            }
        }

        @Override
        public void onRewardAdRewarded(WindRewardInfo info, String placementId) {
            if (ad != null) {
                // Only granted rewards reach sendResult; an exception here, e.g. from a null info,
                // is logged and no reward is sent.
                try {
                    if (info.isReward()) { //回调有奖励累积
                        SigmobRewardedAd.notifyReward(ad);
                    }
                }catch (Throwable e) {
                    Logger2.error(LOG_TAG, "isReward error", e);
                }
            }
        }
    }

    public static class SigmobRewardedAd extends Bridge {
        public WindRewardVideoAd rewardVideoAd;

        public SigmobRewardedAd(SigmobRewardedAdapter adapter) {
            super(adapter);
            // Takes the SDK ad and clears the adapter's field, so later adapter-side bidding
            // returns early.
            rewardVideoAd = adapter.rewardVideoAd;
            adapter.rewardVideoAd = null;
            // Needs the listener created by loadAd; display callbacks come here after this.
            adapter.listener.setAd(this);
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // show gets null rather than the Activity. Unlike the Baidu wrappers, the SDK ad
                // is kept after show and released only in onRewardAdClosed.
                rewardVideoAd.show(null);
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, "show error", e);
                // A show exception becomes an error whose message is the log tag plus the
                // exception's simple class name.
                notifyError(993002, LOG_TAG + "_" + e.getClass().getSimpleName());
            }
        }

        public final void dispatchShow() {
            onAdShow();
        }

        public final void dispatchClick() {
            onAdClick();
        }

        public final void dispatchComplete() {
            sendResult();
        }

        public final void dispatchClose() {
            onAdClose();
        }

        @Override
        public boolean isValid() {
            return rewardVideoAd != null && rewardVideoAd.isReady();
        }

        public final void onVideoComplete() {
            finishAd();
        }

        public static void notifyShow(SigmobRewardedAd ad) {
            ad.dispatchShow();
        }

        public static void notifyClick(SigmobRewardedAd ad) {
            ad.dispatchClick();
        }

        public static void notifyReward(SigmobRewardedAd ad) {
            ad.dispatchComplete();
        }

        public static void notifyClose(SigmobRewardedAd ad) {
            ad.dispatchClose();
        }

        public static void notifyComplete(SigmobRewardedAd ad) {
            ad.onVideoComplete();
        }

        /**
         * Static entry used by the listener for play errors; it delegates to reportFailure.
         */
        public static void notifyError(SigmobRewardedAd ad, int code, String message) {
            ad.reportFailure(code, message);
        }

        public final void reportFailure(int errorCode, String message) {
            // Records the event first, then notifies the error with the same code and message.
            reportEvent(errorCode, message);
            notifyError(errorCode, message);
        }
    }


    @Override
    public void loadAd() {
        // Without a callback there is nowhere to report, so nothing is loaded.
        if (loadCallback == null) {
            return;
        }
        // The map stays null unless extra info is allowed, while the request always carries the
        // user id.
        HashMap map = null;
        try {
            // Extra info is sent only when params are enabled and level is above 1, e.g. level 2
            // adds it and level 1 sends a null map.
            if (adParams.enabled && adParams.level > 1) {
                map = new HashMap<>();
                map.put("extra", adParams.extraInfo);
            }
            // Unlike the Baidu loads, there is no Context check; the request is built from
            // adConfig.appId alone.
            WindRewardAdRequest adRequest = new WindRewardAdRequest(adConfig.appId, adParams.userId, map);
            adRequest.setEnableKeepOn(true);
            rewardVideoAd = new WindRewardVideoAd(adRequest);
            // The listener is attached before loadAd so load callbacks reach the adapter.
            rewardVideoAd.setWindRewardVideoAdListener(listener = new SigmobRewardListener(this));
            rewardVideoAd.loadAd();
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "loadAd error", e);
            // Any exception while building or loading becomes a load failure tagged with the
            // exception's simple class name.
            loadCallback.onFailed(this, 992002, LOG_TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public ZJRewardedAd toRewardedAd() {
        return new SigmobRewardedAd(this);
    }


    /**
     * 获取eCPM
     */
    @Override
    public int getEcpm() {
        try {
            if (rewardVideoAd != null) {
                // Parses the SDK's string eCPM; a non-numeric value throws and gives 0, as does a
                // missing SDK ad.
                return Integer.parseInt(rewardVideoAd.getEcpm());
            }
            return 0;
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "hECPM error", e);
            return 0;
        }
    }

    @Override
    public void sendBiddingResult(boolean isWin, int winPrice, int myPrice, int sspCode, int reason) {
        //竞胜
        if (rewardVideoAd == null) {
            // Returns without any notice once the SDK ad is gone, e.g. after toRewardedAd or
            // destroy.
            return;
        }
        try {
            if (isWin) {
                HashMap<String, Object> metting = new HashMap<>();
                // AUCTION_PRICE is stored as a string; HIGHEST_LOSS_PRICE below is an Integer.
                metting.put("AUCTION_PRICE", String.valueOf(winPrice));
                //设置次高的价格，这里简单设置了myPrice减10
                metting.put("HIGHEST_LOSS_PRICE", Math.max(myPrice - 10, 0));
                // For myPrice 200 the loss price is 190; for myPrice 6 it clamps to 0. The bid
                // eCPM is set to myPrice after the win notice is sent.
                rewardVideoAd.sendWinNotificationWithInfo(metting);
                rewardVideoAd.setBidEcpm(myPrice);

            } else {
                //竞败
                rewardVideoAd.sendLossNotificationWithInfo(AdCodeMapper.buildLossParams(reason, sspCode));
            }
        } catch (Throwable e) {
            Logger2.warn(LOG_TAG, "setBidEcpm error", e);
        }

    }

    @Override
    public boolean checkAdValidity() {
        // True only while the adapter still holds a ready SDK ad.
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }
}
