/*
 * Wraps a com.qq.e RewardVideoAD in the AdBase flow. loadAd builds the SDK ad with this adapter as
 * its listener, and the SDK then calls back into this class. onVideoCached sets ready and reports
 * to adRequest, while playback events go to listener. The ready flag is set only after a cached
 * video passes the reward_filter check, and it is cleared on every new load and after each show,
 * so getValidState decides what showAd does. Bidding code reads the eCPM through getStatusCode and
 * reports the auction result through reportStatus.
 */
package com.zj.zjsdkplug.internal.reward;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.RewardReportRequest;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class QqRewardVideoAdapter extends AdBase implements BidStatus, RewardVideoADListener {
    public static final String LOG_TAG = "-201";
    /**
     * Held weakly so the adapter does not keep the Activity alive; it is read when the SDK ad is
     * built and again in show().
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Stays null until loadAd succeeds in constructing the SDK ad; getValidState returns -1 while
     * it is null.
     */
    public RewardVideoAD rewardVideoAd = null;

    public QqRewardVideoAdapter(Activity activity, AdLoadListener adLoadListener, AdEventListener adEventListener, String posId, AdSlot2 adSlot2, RewardReportRequest rewardReportRequest) {
        super(adLoadListener, adEventListener, posId, adSlot2, rewardReportRequest);
        this.activityRef = new WeakReference<>(activity);
        // These extras are what onReward hands to listener, not the map the SDK supplies.
        this.extras.put("type", 3);
    }

    @Override
    public void showAd(Activity activity) {
        // State 1 plays the ad, 0 (already shown or expired) reports 993004, and -1 (not loaded or
        // not ready) reports 993003.
        int validState = getValidState();
        if (validState == 1) {
            try {
                if (this.listener != null) {
                    this.listener.onShowStart(this.callback);
                }
                try {
                    // Has its own try so that a failure reading params or setting the confirm
                    // listener does not stop the ad from showing.
                    if (this.callback.params.needDownloadConfirm()) {
                        this.rewardVideoAd.setDownloadConfirmListener(DownloadConfirmHolder.listener);
                    }
                } catch (Throwable unused) {
                }
                // With no Activity, the SDK's no-argument showAD is used instead.
                if (activity != null) {
                    this.rewardVideoAd.showAD(activity);
                } else {
                    this.rewardVideoAd.showAD();
                }
                // Clearing ready sends any later showAd into the -1 branch (993003) until a new
                // load completes.
                this.ready = false;
            } catch (Throwable th) {
                Logger2.error(LOG_TAG, "showAD error", th);
                if (this.listener != null) {
                    AdErrorReporter.report(th, "", this.listener, this.callback, 993003);
                }
            }
        } else if (validState == 0) {
            if (this.listener == null) {
                return;
            }
            this.listener.onError(this.callback, 993004, "广告已展示过，请重新请求");
        } else if (this.listener == null) {
        } else {
            this.listener.onError(this.callback, 993003, "");
        }
    }

    @Override
    public void loadAd() {
        // Reset first so that an ad from an earlier request cannot be shown while this one loads.
        this.ready = false;
        if (this.adRequest == null) {
            return;
        }
        try {
            this.rewardVideoAd = new RewardVideoAD(this.activityRef.get(), this.callback.slotId, this, this.request.muted);
            // Server-side verification is set only when both conditions hold; for example, version
            // 1 skips it even when isOnlyNotifySelf is true.
            if (this.request.isOnlyNotifySelf && this.request.version > 1) {
                this.rewardVideoAd.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setUserId(this.request.userId).setCustomData(this.request.body).build());
            }
            this.rewardVideoAd.loadAD();
        } catch (Throwable th) {
            Logger2.error(LOG_TAG, "loadAD error", th);
            LoadErrorReporter.report(th, "-201_", this.adRequest, this.callback, 992002);
        }
    }

    @Override
    public int getStatusCode() {
        // Returns the SDK eCPM, or -2 when no ad exists or the call throws.
        LiteAbstractAD liteAbstractAD = this.rewardVideoAd;
        if (liteAbstractAD != null) {
            try {
                return liteAbstractAD.getECPM();
            } catch (Throwable th) {
                Logger2.error(LOG_TAG, "", th);
                return -2;
            }
        }
        return -2;
    }

    @Override
    public void reportStatus(boolean win, int bidPrice, int dealPrice, int reason, int dspId) {
        try {
            if (this.rewardVideoAd == null) {
                return;
            }
            // On a win the map form is tried first, and if it throws, the plain dealPrice form is
            // sent instead.
            if (win) {
                try {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("expectCostPrice", Integer.valueOf(bidPrice));
                    hashMap.put("highestLossPrice", Integer.valueOf(dealPrice));
                    this.rewardVideoAd.sendWinNotification(hashMap);
                } catch (Throwable unused) {
                    this.rewardVideoAd.sendWinNotification(dealPrice);
                }
            } else {
                // On a loss, bidPrice and the dspId translated by toSdkCode are reported together
                // with the fixed reason "2".
                this.rewardVideoAd.sendLossNotification(bidPrice, toSdkCode(dspId), "2");
            }
        } catch (Throwable th) {
            Logger2.warn(LOG_TAG, "sendNotification error", th);
        }
    }

    @Override
    public String getName() {
        if (this.callback != null) {
            return this.callback.slotId;
        }
        return "";
    }

    @Override
    public int getValidState() {
        // Not loaded yet, or already shown through this adapter.
        if (this.rewardVideoAd == null || !this.ready) {
            return -1;
        }
        if (this.rewardVideoAd.hasShown()) {
            return 0;
        }
        try {
            return this.rewardVideoAd.isValid() ? 1 : 0;
        } catch (Throwable unused) {
            // Judge by the expire timestamp when isValid cannot be called
            try {
                // Fallback: the ad counts as valid only while elapsedRealtime is more than one
                // second before the expire timestamp; with expire 10000 and now 9500, 9500 < 9000
                // is false, so the result is 0.
                Long l = (Long) Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD").getMethod("getExpireTimestamp", new Class[0]).invoke(this.rewardVideoAd, new Object[0]);
                if (l == null) {
                    return 0;
                }
                return SystemClock.elapsedRealtime() < l.longValue() - 1000 ? 1 : 0;
            } catch (Throwable unused2) {
                // If reflection fails as well, the ad is treated as valid.
                return 1;
            }
        }
    }

    @Override
    public void show() {
        showAd(this.activityRef.get());
    }

    /**
     * Nothing is done here because readiness waits for onVideoCached.
     */
    @Override
    public void onADLoad() {
    }

    @Override
    public void onVideoCached() {
        if (this.adRequest != null) {
            try {
                // reward_filter 0 accepts every type, 1 rejects type 1, 2 rejects type 0, and
                // anything above 2 rejects all; for example, filter 2 with type 0 gives load error
                // 992009.
                int rewardFilter = this.callback.params.getInt("reward_filter", 0);
                int rewardAdType = this.rewardVideoAd.getRewardAdType();
                if (rewardFilter > 2 || (rewardFilter == 2 && rewardAdType == 0) || (rewardFilter == 1 && rewardAdType == 1)) {
                    this.adRequest.onLoadError(this.callback, 992009, "返回类型不匹配");
                    AdReporter.report(this.callback, AdReporter.EVENT_ERROR, 992009, "");
                    Logger2.debug(LOG_TAG, "filter = " + rewardFilter + " && type = " + rewardAdType);
                    return;
                }
            } catch (Throwable unused) {
            }
            this.ready = true;
            this.adRequest.onLoaded(this.callback, this);
        }
    }

    @Override
    public void onADShow() {
        if (this.listener != null) {
            this.listener.onShow(this.callback);
        }
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (this.listener != null) {
            this.listener.onReward(this.callback, this.extras);
        }
    }

    @Override
    public void onADClick() {
        if (this.listener != null) {
            this.listener.onClick(this.callback);
        }
    }

    @Override
    public void onVideoComplete() {
        if (this.listener != null) {
            this.listener.onVideoComplete(this.callback);
        }
    }

    @Override
    public void onADClose() {
        if (this.listener != null) {
            this.listener.onClose(this.callback);
        }
    }

    @Override
    public void onError(AdError adError) {
        // Errors are forwarded to adRequest and AdReporter only while adRequest is set.
        if (this.adRequest != null) {
            this.adRequest.onLoadError(this.callback, adError.getErrorCode(), adError.getErrorMsg());
            AdReporter.report(this.callback, AdReporter.EVENT_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
