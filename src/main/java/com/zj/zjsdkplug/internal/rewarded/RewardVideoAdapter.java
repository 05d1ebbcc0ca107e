/*
 * Loads a rewarded video through the RewardVideoAD SDK and serves it through the rewarded-ad
 * interface, including bidding hooks. loadAd builds the RewardVideoAD with a RewardVideoListener,
 * optionally adds server-side verification and starts loadAD. The listener works in two phases.
 * While it holds the adapter as owner it turns onVideoCached and onError into load success or
 * failure. After createAd builds a wrapper, attach swaps owner for that wrapper, and show, click,
 * reward, completion, close and error go to the wrapper instead. getEcpm and sendBidResult act on
 * the adapter's ad reference, so they only have an effect before createAd takes it.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.adutil.AdUtils;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.util.HashMap;
import java.util.Map;

/**
 * 优量汇激励视频
 */
public class RewardVideoAdapter extends BaseRewardedAd implements AdProvider<ZJRewardedAd> {

    public static final String LOG_TAG = "--201";

    public static class RewardVideoAdWrapper extends Bridge {

        public RewardVideoAD rewardVideoAd;

        /**
         * Moves the ad into the wrapper and switches the listener into show mode. The listener
         * must still be set, as it is after a load that reached onVideoCached.
         */
        public RewardVideoAdWrapper(RewardVideoAdapter ownerAd) {
            super(ownerAd);
            rewardVideoAd = ownerAd.rewardVideoAd;
            ownerAd.rewardVideoAd = null;
            ownerAd.listener.attach(this);
        }

        @Override
        public boolean isValid() {
            // Same check the adapter uses, applied to the wrapper's own reference, which becomes
            // null after showAd.
            return AdUtils.isRewardVideoValid(rewardVideoAd);
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The download confirmation listener is set only when isPlayable allows it. A
                // throw while setting it is ignored so the show still goes ahead.
                if (isPlayable()) {
                    try {
                        rewardVideoAd.setDownloadConfirmListener(DownloadConfirmHolder.listener);
                    } catch (Throwable ignore) {
                    }
                }
                rewardVideoAd.showAD(activity);
            } catch (Throwable t) {
                Logger2.error(LOG_TAG, "showAD error", t);
                notifyError(993002, LOG_TAG + "_" + t.getClass().getSimpleName());
            }
            // Cleared after every attempt, so a second showAd throws NullPointerException inside
            // the try and ends in error 993002.
            rewardVideoAd = null;
        }

        /**
         * Used by the listener for errors after attach: the event is recorded and the caller is
         * notified, in that order.
         */
        public final void reportError(int code, String message) {
            reportEvent(code, message);
            notifyError(code, message);
        }

        public final void reportShow() {
            onAdShow();
        }

        public final void reportClick() {
            onAdClick();
        }

        public final void reportReward() {
            sendResult();
        }

        public final void onVideoComplete() {
            finishAd();
        }

        public final void reportClose() {
            onAdClose();
        }
    }

    /**
     * Owned by the adapter from loadAd until createAd moves it into the wrapper.
     */
    public RewardVideoAD rewardVideoAd;
    /**
     * Created in loadAd. onError clears it when a load fails.
     */
    public RewardVideoListener listener;

    public RewardVideoAdapter(LoadListener<ZJRewardedAd> loadCallback, String adPosId, AdSlot2 adSlot, AdConfig adParams) {
        super(loadCallback, adPosId, adSlot, adParams);
    }

    @Override
    public int getEcpm() {
        try {
            if (rewardVideoAd != null) {
                return rewardVideoAd.getECPM();
            }
        } catch (Throwable t) {
            Logger2.error(LOG_TAG, "hECPM error", t);
        }
        return 0;
    }

    @Override
    public boolean checkAdValidity() {
        return AdUtils.isRewardVideoValid(rewardVideoAd);
    }

    @Override
    public void sendBidResult(boolean win, int ecpm, int lossEcpm, int adnId, int lossReason) {
        try {
            // Without an ad, for example after createAd, no win or loss notification is sent.
            if (rewardVideoAd == null) {
                return;
            }
            if (win) {
                try {
                    // The map form is tried first. If it throws, the single-value overload is
                    // called with lossEcpm.
                    Map<String, Object> map = new HashMap<>();
                    map.put("expectCostPrice", ecpm);
                    map.put("highestLossPrice", lossEcpm);
                    rewardVideoAd.sendWinNotification(map);
                } catch (Throwable ignore) {
                    rewardVideoAd.sendWinNotification(lossEcpm);
                }
            } else {
                // Loss reasons are translated by AdCodeMapper.mapSdkCode before being passed to
                // the SDK.
                rewardVideoAd.sendLossNotification(ecpm, AdCodeMapper.mapSdkCode(lossReason), "2");
            }
        } catch (Throwable t) {
            Logger2.warn(LOG_TAG, "sendLossNotification error", t);
        }
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        // Unlike the Google adapters, this runs on the calling thread with no main-looper post.
        final Context context = SdkCore.InstanceHolder.getInstance().getContext();
        if (context == null) {
            loadCallback.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            // The listener is created with the adapter as owner and kept in the field so createAd
            // can attach the wrapper to it later.
            this.rewardVideoAd = new RewardVideoAD(
                    context, adConfig.adUnitId, this.listener = new RewardVideoListener(this), adParams.adUnitId);
            AdConfig params = this.adParams;
            // Verification applies only when enabled with a level above 1, and it is set before
            // loadAD so that it covers this request.
            if (params.serverVerifyEnabled && params.serverVerifyLevel > 1) {
                this.rewardVideoAd.setServerSideVerificationOptions(
                        new ServerSideVerificationOptions.Builder()
                                .setUserId(params.userId)
                                .setCustomData(params.customData)
                                .build());
            }
            this.rewardVideoAd.loadAD();
        } catch (Throwable t) {
            Logger2.error(LOG_TAG, "loadAD error", t);
            loadCallback.onFailed(this, 992002, LOG_TAG + "_" + t.getClass().getSimpleName());
        }
    }

    @Override
    public ZJRewardedAd createAd() {
        return new RewardVideoAdWrapper(this);
    }

    /**
     * Routes SDK callbacks. owner is non-null only during loading, and wrapper is non-null only
     * from attach until onADClose.
     */
    public static class RewardVideoListener implements RewardVideoADListener {

        public RewardVideoAdapter owner;

        public RewardVideoListener(RewardVideoAdapter owner) {
            this.owner = owner;
        }

        public RewardVideoAdWrapper wrapper;

        public final void attach(RewardVideoAdWrapper wrapper) {
            this.wrapper = wrapper;
            // Clearing owner stops load-phase handling, so a later onError goes to the wrapper and
            // onVideoCached is ignored.
            this.owner = null;
        }

        @Override
        public void onADLoad() {

        }

        @Override
        public void onVideoCached() {
            if (owner == null) {
                return;
            }

            try {
                // Filter rules: 0 accepts any returned type, 1 rejects type 1, 2 rejects type 0,
                // and any value above 2 rejects all. For example, filter 2 with returned type 0
                // fails with 992009 and is reported.
                int adType = owner.adConfig.extras.getInt("reward_filter", 0);
                int returnType = owner.rewardVideoAd.getRewardAdType();
                if (adType > 2 || adType == 2 && returnType == 0 || adType == 1 && returnType == 1) {
                    owner.loadCallback.onFailed(owner, 992009, "返回类型不匹配");
                    AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, 992009, "");
                    Logger2.info(LOG_TAG, "filter = " + adType + " && type = " + returnType);
                    return;
                }
            } catch (Throwable ignore) {
            }
            owner.loadCallback.onLoaded(owner);
            // Owner is dropped after success, so repeated cache callbacks report nothing more.
            owner = null;
        }

        @Override
        public void onADShow() {
            if (wrapper != null) {
                wrapper.reportShow();
            }
        }

        @Override
        public void onADExpose() {
        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (wrapper != null) {
                wrapper.reportReward();
            }
        }

        @Override
        public void onADClick() {
            if (wrapper != null) {
                wrapper.reportClick();
            }
        }

        @Override
        public void onVideoComplete() {

            if (wrapper != null) {
                wrapper.onVideoComplete();
            }
        }

        @Override
        public void onADClose() {

            if (wrapper != null) {
                wrapper.reportClose();
            }
            // Cleared on close, so no callback reaches the wrapper after this.
            wrapper = null;
        }

        @Override
        public void onError(AdError error) {
            // During loading an error is a load failure: it is reported once, and both links to
            // the adapter are cut.
            if (owner != null) {
                owner.loadCallback.onFailed(owner, error.getErrorCode(), error.getErrorMsg());
                AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getErrorMsg());
                owner.listener = null;
                owner = null;
            } else if (wrapper != null) {
                // After attach the same callback means a show-time error and goes through
                // reportError.
                wrapper.reportError(error.getErrorCode(), error.getErrorMsg());
            }
        }

    }

}
