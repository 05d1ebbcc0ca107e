/*
 * Serves a com.qq.e rewarded video (RewardVideoAD) through the ZJInterstitialAd interface, with
 * bidding support. QqRewardVideoAdapter loads the ad against a live Activity, exposes its eCPM and
 * relays win or loss notices. createAd moves the loaded ad into a QqRewardVideoShow, which
 * displays it once. One QqRewardVideoListener is registered at load and handles both phases. While
 * owner is set it completes the load when the video is cached, subject to the slot's reward_filter
 * setting; after binding it forwards show, reward, click and close events to the show object,
 * reporting bid success on reward rather than on close.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.adutil.AdUtils;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class QqRewardVideoAdapter extends BaseInterstitialAdapter implements AdProvider<ZJInterstitialAd> {

    /**
     * Non-null from loadAd until createAd moves it into a show object. Price, readiness and bid
     * notices all read it.
     */
    public RewardVideoAD rewardAd;
    public QqRewardVideoListener rewardListener;
    /**
     * Weak so the Activity is not retained. It is cleared after loadAd, so only the first call can
     * load.
     */
    public WeakReference<Activity> activityRef;
    public static final String TAG = "--302";

    public QqRewardVideoAdapter(@NonNull WeakReference<Activity> activityRef,
                                @NonNull AdLoader.LoadListener<ZJInterstitialAd> callback, @NonNull String originAppId,
                                @NonNull AdSlot2 adConfig, @NonNull AdContext loadParams, boolean isRoot) {
        super(callback, originAppId, adConfig, loadParams, isRoot);
        this.activityRef = activityRef;
    }

    @Override
    public void loadAd() {
        if (callback == null) {
            return;
        }
        // Fails at once when the Activity is gone or finishing, without creating a network ad.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            callback.onFailed(this, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        try {
            // The listener is stored in the same expression so createAd can bind to it later.
            // loadParams.volumeOn is passed straight to the constructor.
            rewardAd = new RewardVideoAD(activity, adConfig.slotId, rewardListener = new QqRewardVideoListener(this), loadParams.volumeOn);
            rewardAd.loadAD();
        } catch (Throwable throwable) {
            Logger2.error(TAG, "loadAD error", throwable);
            callback.onFailed(this, 992002, TAG + "_" + throwable.getClass().getSimpleName());
        }
        activityRef = null;
    }

    @Override
    public int getPrice() {
        try {
            if (rewardAd != null) {
                // Returns 0 when no ad is held, including after createAd, or when the network call
                // throws.
                return rewardAd.getECPM();
            }
        } catch (Throwable throwable) {
            Logger2.error(TAG, "", throwable);
        }
        return 0;
    }

    @Override
    public boolean isAdReady() {
        return AdUtils.isRewardVideoValid(rewardAd);
    }

    @Override
    public void notifyBidResult(boolean success, int winPrice, int highestLossPrice,
                                int secondPrice, int reason) {
        try {
            // Bid notices need the ad, so they are dropped once createAd has taken it.
            if (rewardAd == null) return;
            if (success) {
                try {
                    // The first attempt sends both the win price and the highest losing price in a
                    // map.
                    HashMap<String, Object> highest = new HashMap<>();
                    highest.put("expectCostPrice", winPrice);
                    highest.put("highestLossPrice", highestLossPrice);
                    rewardAd.sendWinNotification(highest);
                } catch (Throwable throwable) {
                    // Fall back to the price-only overload
                    rewardAd.sendWinNotification(highestLossPrice);
                }
            } else {
                // A loss passes the winning price, the reason mapped by AdCodeMapper, and a fixed
                // "2".
                rewardAd.sendLossNotification(winPrice, AdCodeMapper.mapSdkCode(reason), "2");
            }
        } catch (Throwable throwable) {
            Logger2.warn(TAG, "sendLossNotification error", throwable);
        }
    }

    @Override
    public ZJInterstitialAd createAd() {
        return new QqRewardVideoShow(this);
    }

    public static class QqRewardVideoShow extends BaseInterstitialAd {
        public RewardVideoAD rewardAd;

        public QqRewardVideoShow(@NonNull QqRewardVideoAdapter provider) {
            super(provider);
            // Moves the ad out of the adapter and points the load-time listener at this object, so
            // that listener must exist from a prior loadAd.
            rewardAd = provider.rewardAd;
            provider.rewardAd = null;
            QqRewardVideoListener.bind(provider.rewardListener, this);
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // Download confirmation is wired only for a valid ad. Errors while wiring it are
                // swallowed and the show proceeds.
                if (isAdValid()) {
                    try {
                        rewardAd.setDownloadConfirmListener(DownloadConfirmHolder.listener);
                    } catch (Throwable throwable) {
                    }
                }
                rewardAd.showAD(activity);
            } catch (Throwable throwable) {
                Logger2.error(TAG, "showAD error", throwable);
                reportFailure(993002, TAG + "_" + throwable.getClass().getSimpleName());
            }
            // Cleared whether or not showAD threw, so the ad is shown at most once.
            rewardAd = null;
        }

        @Override
        public boolean isValid() {
            return AdUtils.isRewardVideoValid(rewardAd);
        }
    }

    public static class QqRewardVideoListener implements RewardVideoADListener {
        public QqRewardVideoAdapter owner;
        public QqRewardVideoShow callback;

        public QqRewardVideoListener(@NonNull QqRewardVideoAdapter owner) {
            this.owner = owner;
        }

        public static void bind(QqRewardVideoListener listener, QqRewardVideoShow ad) {
            listener.setCallback(ad);
        }

        public final void setCallback(@NonNull QqRewardVideoShow callback) {
            this.callback = callback;
        }

        @Override
        public void onADLoad() {

        }

        @Override
        public void onVideoCached() {
            // Caching, not onADLoad, is what completes the load. After owner is cleared, repeat
            // calls do nothing.
            if (owner == null) {
                return;
            }
            try {
                // Reject reward ad types excluded by the slot's reward_filter setting
                int filter = owner.adConfig.settings.getInt("reward_filter", 0);
                int type = owner.rewardAd.getRewardAdType();
                // With filter 0 every type passes; 1 rejects type 1, 2 rejects type 0, and any
                // value above 2 rejects every type. For example, filter 2 with type 0 fails with
                // 992009, while filter 2 with type 1 goes on to load.
                if (filter > 2 || (filter == 2 && type == 0) || (filter == 1 && type == 1)) {
                    owner.callback.onFailed(this.owner, 992009, "返回类型不匹配");
                    AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, 992009, "");
                    Logger2.info(TAG, "filter = " + filter + " && type = " + type);
                    return;
                }
            } catch (Throwable throwable) {
            }
            // Reached when the type passes the filter or the check itself threw. Either way the
            // load succeeds, and owner is cleared so it is not reported again.
            owner.callback.onLoaded(this.owner);
            owner = null;
        }

        @Override
        public void onADShow() {
            if (callback == null) {
                return;
            }
            callback.onAdShow();
        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (callback == null) {
                return;
            }
            // For rewarded video, earning the reward is what reports bid success; close does not.
            callback.reportBidSuccess();
        }

        @Override
        public void onADClick() {
            if (callback == null) {
                return;
            }
            callback.onAdClick();
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onADClose() {
            if (callback == null) {
                return;
            }
            callback.onAdClose();
            // Clearing callback after close makes later display events no-ops.
            callback = null;
        }

        @Override
        public void onError(AdError adError) {
            // An error counts as a load failure while owner is still set, and as a playback
            // failure once a show object is bound. With neither set, it is dropped.
            if (owner != null) {
                owner.callback.onFailed(this.owner, adError.getErrorCode(), adError.getErrorMsg());
                AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, adError.getErrorCode(), adError.getErrorMsg());
                owner.rewardListener = null;
                owner = null;
            } else if (callback != null) {
                callback.reportPlayError(adError.getErrorCode(), adError.getErrorMsg());
                callback.reportFailure(adError.getErrorCode(), adError.getErrorMsg());
            }
        }
    }
}
