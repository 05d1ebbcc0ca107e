/*
 * Wraps a rewarded-video ad from the com.qq.e SDK behind the BaseAdWrapper load/show contract and
 * the BidStatus price hooks. It also acts as the SDK's RewardVideoADListener. loadAd builds the
 * SDK object and starts the request. The SDK then calls back into this object, and onVideoCached
 * marks it loaded and notifies the load listener. show checks getAdStatus first, so it only plays
 * an ad that is cached, unplayed and unexpired. getStatusCode and reportStatus pass the ad's eCPM
 * and bid win or loss results to and from the same SDK object that was loaded.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BannerAdBasic extends BaseAdWrapper implements BidStatus, RewardVideoADListener {

    public static final String TAG = "-302";
    /**
     * Supplies posId as the fourth argument when the SDK ad object is built in loadAd.
     */
    public final AdConfig config;
    /**
     * Replaced on every loadAd call and null until the first one. All later status, price and show
     * calls act on the latest instance.
     */
    public RewardVideoAD rewardVideoAd;
    /**
     * A weak reference, so holding this wrapper does not keep the Activity alive; both load and
     * show must cope with get() returning null.
     */
    public final WeakReference<Activity> activityRef;

    public BannerAdBasic(Activity activity, AdLoadListener loadListener, AdEventListener eventListener, String channel, AdSlot2 slot, AdConfig adConfig) {
        super(loadListener, eventListener, channel, slot);
        activityRef = new WeakReference<>(activity);
        config = adConfig;
    }

    @Override
    public void loadAd() {
        // Resetting both flags makes a reused wrapper report -1 from getAdStatus until the new ad
        // is cached, instead of keeping the previous ad's state.
        loaded = false;
        shown = false;
        try {
            // The SDK may report results synchronously or later through this object's listener
            // methods; only exceptions thrown right here reach the catch below.
            rewardVideoAd = new RewardVideoAD(activityRef.get(), adSlot.placementId, this, config.posId);
            rewardVideoAd.loadAD();
        } catch (Throwable e) {
            Logger2.error(TAG, "loadAD error", e);
            // A failure is only reported when someone is listening; the 992002 code and the
            // TAG-based prefix are passed on to LoadErrorReporter as given.
            if (loadListener != null) {
                LoadErrorReporter.report(e, TAG + "_", loadListener, adSlot, 992002);
            }
        }

    }

    @Override
    public void show(Activity activity) {
        int status = getAdStatus();
        if (status == 1) {
            try {
                // Installing the download-confirm listener is best effort. If it throws, the ad is
                // still shown without it.
                if (adSlot.settings.isDownloadConfirmEnabled()) {
                    try {
                        rewardVideoAd.setDownloadConfirmListener(DownloadConfirmHolder.listener);
                    } catch (Throwable ignored) {
                    }
                }
                // A null argument falls back to the Activity given at construction, which may
                // itself have been collected.
                if (activity == null) {
                    activity = activityRef.get();
                }
                if (activity == null || activity.isFinishing()) {
                    if (eventListener != null) {
                        eventListener.onError(adSlot, 992012, "Activity为空或Finished");
                    }
                    return;
                }
                rewardVideoAd.showAD(activity);
                // Marking the ad as shown right after showAD makes later getAdStatus calls return
                // 0, even if the SDK's own hasShown has not changed yet.
                shown = true;
            } catch (Throwable e) {
                Logger2.error(TAG, "showAD error", e);
                if (eventListener != null) {
                    AdErrorReporter.report(e, "", eventListener, adSlot, 993003);
                }
            }
        } else if (status == 0) {
            if (eventListener != null) {
                eventListener.onError(adSlot, 993004, "广告已展示过，请重新请求");
            }
        } else {
            // Any other status (-1) means nothing has been cached yet, which is reported as code
            // 993003 with an empty message.
            if (eventListener != null) {
                eventListener.onError(adSlot, 993003, "");
            }
        }

    }

    @Override
    public int getStatusCode() {
        // Returns the SDK's eCPM for bidding, and -2 when no ad object exists or the SDK call
        // throws.
        try {
            if (rewardVideoAd != null) {
                return rewardVideoAd.getECPM();
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "", e);
        }
        return -2;
    }

    @Override
    public void reportStatus(boolean isWin, int expectCostPrice, int highestLossPrice, int secondPrice, int lossReasonCode) {
        try {
            if (rewardVideoAd == null) {
                return;
            }
            // The map form of the win notice is tried first. If it throws, the single-price form
            // is sent instead with highestLossPrice.
            if (isWin) {
                try {
                    Map<String, Object> winInfo = new HashMap<>();
                    winInfo.put("expectCostPrice", expectCostPrice);
                    winInfo.put("highestLossPrice", highestLossPrice);
                    rewardVideoAd.sendWinNotification(winInfo);
                } catch (Throwable e) {
                    rewardVideoAd.sendWinNotification(highestLossPrice);
                }
            } else {
                // The loss reason is passed through toSdkCode before it goes to the SDK, together
                // with the fixed third argument "2".
                rewardVideoAd.sendLossNotification(expectCostPrice, toSdkCode(lossReasonCode), "2");
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "sendNotification error", e);
        }
    }

    @Override
    public String getName() {
        return adSlot != null ? adSlot.placementId : "";
    }


    public final int getAdStatus() {
        //status为1：有效
        //status为0：广告已经播放过，或者已失效
        //status为-1：广告未拉取成功
        int status;
        if (rewardVideoAd != null && loaded) {
            // Either the local shown flag or the SDK's hasShown is enough to treat the ad as used.
            if (shown || rewardVideoAd.hasShown()) {
                status = 0;
            } else {
                try {
                    status = this.rewardVideoAd.isValid() ? 1 : 0;
                } catch (Throwable e) {
                    // If isValid cannot be called, the ad counts as valid unless the reflective
                    // expiry check below proves otherwise.
                    status = 1;
                    try {
                        Class clz = Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
                        Method getExpireTimestamp = clz.getMethod("getExpireTimestamp");
                        Long res = (Long) getExpireTimestamp.invoke(rewardVideoAd);
                        // An ad counts as expired within 1000 ms of its expiry time; e.g. with an
                        // expiry of 50000 and elapsedRealtime 49200, 49200 >= 49000 gives status
                        // 0. A null result also counts as expired, and if the reflection fails,
                        // status stays 1.
                        if (res == null || SystemClock.elapsedRealtime() >= (res - 1000L)) {
                            status = 0;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } else {
            status = -1;
        }
        return status;
    }

    @Override
    public void onADLoad() {

    }

    @Override
    public void onVideoCached() {
        // loaded is set only when a load listener exists, so without one getAdStatus keeps
        // returning -1 and show refuses to play.
        if (loadListener != null) {
            loaded = true;
            loadListener.onLoaded(adSlot, this);
        }
    }

    @Override
    public void onADShow() {
        if (eventListener != null) {
            eventListener.onShow(adSlot);
        }
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (eventListener != null) {
            // The SDK's reward map is not forwarded; listeners always receive null as the reward
            // data.
            eventListener.onReward(adSlot, null);
        }
    }

    @Override
    public void onADClick() {
        if (eventListener != null) {
            eventListener.onClick(adSlot);
        }
    }

    @Override
    public void onVideoComplete() {
        if (eventListener != null) {
            eventListener.onVideoComplete(adSlot);
        }
    }

    @Override
    public void onADClose() {
        if (eventListener != null) {
            eventListener.onClose(adSlot);
        }
    }

    @Override
    public void onError(AdError adError) {
        // Errors are turned into load failures and reported to AdReporter only when a load
        // listener is attached; otherwise they are dropped.
        if (loadListener != null) {
            loadListener.onLoadFailed(adSlot, adError.getErrorCode(), adError.getErrorMsg());
            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
