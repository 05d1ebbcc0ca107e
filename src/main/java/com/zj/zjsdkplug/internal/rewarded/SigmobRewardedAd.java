/*
 * Loads a rewarded ad through WindInterstitialAd and exposes its eCPM and win or loss notices for
 * bidding. loadAd builds the request and a SigmobAdListener that first reports load success or
 * failure to this adapter's loadCallback. createRewardedAd builds SigmobRewardedAdImpl, which
 * takes the WindInterstitialAd from the adapter and calls setWrapper, switching the same listener
 * from the adapter to the wrapper so play, click and close events reach the wrapper.
 * createRewardedAd therefore needs loadAd to have created the listener first. On close the
 * listener destroys the ad and drops the wrapper.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;

public class SigmobRewardedAd extends BaseRewardedAd implements AdProvider<ZJRewardedAd> {

    public static final String TAG = "--213";
    /**
     * Owned by the adapter until SigmobRewardedAdImpl takes it and nulls this field.
     */
    public WindInterstitialAd interstitialAd;
    /**
     * Kept so the wrapper can later attach itself to the same listener; set to null after a load
     * error.
     */
    public SigmobAdListener listener;

    public SigmobRewardedAd(AdLoader.LoadListener<ZJRewardedAd> listener, String contextId, AdSlot2 params, AdConfig ext) {
        super(listener, contextId, params, ext);
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) return;
        try {
            WindInterstitialAdRequest request = new WindInterstitialAdRequest(adConfig.codeId, "", null);
            request.setEnableKeepOn(true);
            interstitialAd = new WindInterstitialAd(request);
            // Stored in the field within the same expression so createRewardedAd can reach the
            // listener after loading.
            interstitialAd.setWindInterstitialAdListener(listener = new SigmobAdListener(this));
            interstitialAd.loadAd();
        } catch (Throwable t) {
            Logger2.error(TAG, "loadAd error", t);
            loadCallback.onFailed(this, 992002, TAG + "_" + t.getClass().getSimpleName());
        }
    }

    @Override
    public ZJRewardedAd createRewardedAd() {
        return new SigmobRewardedAdImpl(this);
    }

    @Override
    public boolean checkAdValidity() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public int getEcpm() {
        try {
            // The SDK reports eCPM as a string: "120" gives 120, while a non-numeric value or null
            // throws NumberFormatException, which is caught, so the method returns 0.
            return interstitialAd != null ?
                    Integer.parseInt(interstitialAd.getEcpm()) : 0;
        } catch (Throwable t) {
            Logger2.error(TAG, "hECPM error", t);
        }
        return 0;
    }

    @Override
    public void sendBidResult(boolean isWin, int ecpm, int cpm2, int ecpm2, int reason) {
        if (interstitialAd == null) return;
        try {
            if (isWin) {
                HashMap<String, Object> options = new HashMap<String, Object>();
                // On a win, the auction price is sent as a string and the highest loss price as
                // cpm2 minus 10, floored at 0: cpm2 50 gives 40, cpm2 5 gives 0.
                options.put("AUCTION_PRICE", String.valueOf(ecpm));
                options.put("HIGHEST_LOSS_PRICE", Math.max(cpm2 - 10, 0));
                interstitialAd.sendWinNotificationWithInfo(options);
                interstitialAd.setBidEcpm(cpm2);
            } else {
                interstitialAd.sendLossNotificationWithInfo(
                        AdCodeMapper.buildLossParams(reason, ecpm2));
            }
        } catch (Throwable t) {
            Logger2.warn(TAG, "setBidEcpm error", t);
        }
    }

    /**
     * Adapter is non-null while loading and adWrapper after handoff, so load events and play
     * events go to different owners.
     */
    public static class SigmobAdListener implements WindInterstitialAdListener {

        public SigmobRewardedAd adapter;
        public SigmobRewardedAdImpl adWrapper;

        public SigmobAdListener(SigmobRewardedAd adapter) {
            this.adapter = adapter;
        }

        /** 设置广告包装器 */
        public final void setWrapper(SigmobRewardedAdImpl wrapper) {
            adWrapper = wrapper;
            // Dropping the adapter makes any late load callback after handoff a no-op.
            adapter = null;
        }

        //广告加载失败
        @Override
        public void onInterstitialAdLoadError(WindAdError error, String placementId) {
            // Adapter is nulled after the first load outcome, so a repeated success or failure is
            // ignored.
            if (adapter != null) {
                adapter.loadCallback.onFailed(adapter, error.getErrorCode(), error.getMessage());
                AdReporter.report(adapter.adConfig, AdReporter.EVENT_ERROR,
                        error.getErrorCode(), error.getMessage());
                adapter.listener = null;
                adapter = null;
            }
        }

        //广告加载成功
        @Override
        public void onInterstitialAdLoadSuccess(String s) {
            if (adapter != null) {
                // adapter.listener is kept on success because the wrapper's constructor needs it.
                adapter.loadCallback.onLoaded(adapter);
                adapter = null;
            }
        }

        //广告预加载成功
        @Override
        public void onInterstitialAdPreLoadSuccess(String s) {

        }

        //广告预加载失败
        @Override
        public void onInterstitialAdPreLoadFail(String s) {

        }

        //广告激励视频播放错误
        @Override
        public void onInterstitialAdPlayError(WindAdError error, String placementId) {
            if (adWrapper != null) {
                adWrapper.notifyFailed(error.getErrorCode(), error.getMessage());
            }
        }

        //广告激励视频播放开始
        @Override
        public void onInterstitialAdPlayStart(String placementId) {
            if (adWrapper != null) {
                adWrapper.notifyShown();
            }
        }

        //广告激励视频播放结束
        @Override
        public void onInterstitialAdPlayEnd(String placementId) {
            if (adWrapper != null) {
                adWrapper.onVideoComplete();
            }
        }

        //广告激励视频关闭
        @Override
        public void onInterstitialAdClosed(String placementId) {
            // Order on close: notifyClosed sends the result, notifyClosing runs the close
            // handling, then the ad is destroyed and dropped. A destroy failure is logged, and
            // adWrapper is cleared in every case so later events are ignored.
            if (adWrapper != null) {
                adWrapper.notifyClosed();
                adWrapper.notifyClosing();
                if (adWrapper.interstitialAd != null) {
                    try {
                        adWrapper.interstitialAd.destroy();
                    } catch (Throwable t) {
                        Logger2.error(TAG, "destroy error", t);
                    }
                    adWrapper.interstitialAd = null;
                }
            }
            adWrapper = null;
        }

        //广告激励视频点击
        @Override
        public void onInterstitialAdClicked(String placementId) {
            if (adWrapper != null) {
                adWrapper.notifyClicked();
            }
        }
    }

    public static class SigmobRewardedAdImpl extends Bridge {

        public WindInterstitialAd interstitialAd;

        public SigmobRewardedAdImpl(SigmobRewardedAd adapter) {
            super(adapter);
            interstitialAd = adapter.interstitialAd;
            adapter.interstitialAd = null;
            // Depends on loadAd having created the listener and no load error having cleared it.
            adapter.listener.setWrapper(this);
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The activity argument is not used; show receives null.
                interstitialAd.show(null);
            } catch (Throwable t) {
                Logger2.error(TAG, "show error", t);
                notifyError(993002, TAG + "_" + t.getClass().getSimpleName());
            }
        }

        /**
         * A play error is both reported and passed on, while an exception from show is only passed
         * on through notifyError.
         */
        public final void notifyFailed(int code, String message) {
            reportError(code, message);
            notifyError(code, message);
        }

        public final void notifyClicked() {
            onAdClick();
        }

        /**
         * notifyClosing runs the close handling, whereas notifyClosed sends the result; the
         * listener calls notifyClosed first.
         */
        public final void notifyClosing() {
            onAdClose();
        }

        public final void notifyClosed() {
            sendResult();
        }

        @Override
        public boolean isValid() {
            // Becomes false once the close handler destroys the ad and nulls this field.
            return interstitialAd != null && interstitialAd.isReady();
        }

        public final void notifyShown() {
            onAdShow();
        }

        public final void onVideoComplete() {
            finishAd();
        }
    }
}
