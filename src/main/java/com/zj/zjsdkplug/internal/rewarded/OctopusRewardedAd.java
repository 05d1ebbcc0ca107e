/*
 * Adapts the Octopus rewarded-video SDK to the ZJRewardedAd contract through a provider, a
 * listener and a wrapper that hand off to each other. loadAd builds the SDK ad on the main thread
 * and gives it an OctopusRewardListener whose owner field routes the load result to loadCallback.
 * After a successful load, createAd builds an OctopusRewardedAdWrapper that takes the SDK ad away
 * from the provider and rebinds the same listener to itself. From then on, show, click, close and
 * reward events reach the wrapper instead of the provider. getEcpm and reportBidResult serve
 * bidding while the provider still holds the ad.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.octopus.group.OctopusGroup;
import com.octopus.group.RewardedVideoAd;
import com.octopus.group.RewardedVideoAdListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.ref.WeakReference;

public class OctopusRewardedAd extends BaseRewardedAd implements AdProvider<ZJRewardedAd> {
    public static final String TAG = "--229";
    public OctopusRewardListener listener;
    public RewardedVideoAd ad;
    public WeakReference<Activity> activityRef;

    public OctopusRewardedAd(WeakReference<Activity> activityWeakReference, LoadListener<ZJRewardedAd> loadCallback, String zjspId, AdSlot2 slot, AdConfig adParams) {
        super(loadCallback, zjspId, slot, adParams);
        this.activityRef = activityWeakReference;
    }


    @Override
    public ZJRewardedAd createAd() {
        return new OctopusRewardedAdWrapper(this);
    }

    /**
     * Returns the SDK's eCPM while the provider still holds the ad, and 0 once createAd has moved
     * it to the wrapper, before loading, or when the SDK call throws.
     */
    @Override
    public int getEcpm() {
        try {
            if (null != ad) {
                return ad.getECPM();
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    /**
     * A win notice carries secPrice, while a loss notice carries price plus two names that
     * AdCodeMapper derives from code and channel. Any throwable here, including one from a null ad
     * after the wrapper took it, is only logged.
     */
    @Override
    public void reportBidResult(boolean isWin, int price, int secPrice, int channel, int code) {
        try {
            if (isWin) {
                ad.sendWinNotice(secPrice);
            } else {
                Pair<String, String> results = AdCodeMapper.mapNetworkName(code, channel);
                ad.sendLossNotice(price, results.first, results.second);
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "setBidEcpm error", e);
        }
    }

    @Override
    public boolean checkAdValidity() {
        return ad != null && ad.isLoaded();
    }

    @Override
    public void loadAd() {
        // The load runs in a task posted to the main looper, so it happens later, and the
        // loadCallback null check is made when the task runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null == loadCallback) {
                    return;
                }
                Activity activity = activityRef == null ? null : activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    loadCallback.onFailed(OctopusRewardedAd.this, 992012, "Activity为空或Finished");
                } else {
                    // direct download unless the slot asks for a download confirmation
                    try {
                        // Any throwable from this global SDK setting is swallowed so that the load
                        // still goes ahead.
                        OctopusGroup.setDownloadDirect(!adConfig.settings.isDownloadConfirm());
                    } catch (Throwable e) {
                    }
                    try {
                        // The listener is stored in the field as well, because the wrapper
                        // constructor later rebinds this same instance to itself.
                        ad = new RewardedVideoAd(activity, adConfig.codeId, (listener = new OctopusRewardListener(OctopusRewardedAd.this)), 3500);
                        ad.loadAd();
                    } catch (Throwable e) {
                        Logger2.error(TAG, "loadAd error", e);
                        loadCallback.onFailed(OctopusRewardedAd.this, 992002, TAG + "_" + e.getClass().getSimpleName());
                    }
                    // The activity reference is dropped after one attempt, so a second loadAd on
                    // this instance fails with 992012.
                    activityRef = null;
                }
            }
        });
    }

    /**
     * Routes load callbacks to owner before wrapping and display callbacks to wrapper after it.
     */
    public static class OctopusRewardListener implements RewardedVideoAdListener {
        public OctopusRewardedAd owner;
        public OctopusRewardedAdWrapper wrapper;

        public OctopusRewardListener(OctopusRewardedAd ad) {
            owner = ad;
        }

        public static void bindAd(OctopusRewardListener self, OctopusRewardedAdWrapper ad) {
            self.attachAd(ad);
        }

        /**
         * Clearing owner means any load callback that arrives after wrapping is dropped.
         */
        public final void attachAd(OctopusRewardedAdWrapper ad) {
            wrapper = ad;
            owner=null;
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            if (null == owner) {
                return;
            }
            owner.loadCallback.onLoaded(owner);
            // Clearing owner makes later load callbacks no-ops, so the provider hears about the
            // load at most once.
            owner=null;
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int code) {
            if (null != owner) {
                owner.loadCallback.onFailed(owner, code, "onRewardedVideoAdFailedToLoad");
                AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, code, "onRewardedVideoAdFailedToLoad");
                owner.listener=null;
                owner=null;
            }
        }

        //广告展示
        @Override
        public void onRewardedVideoAdShown() {
            if (null != wrapper) {
                wrapper.onAdShow();
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (wrapper!=null) {
                wrapper.onAdClose();
            }
            // After close the wrapper is released, so any event that arrives afterwards is not
            // forwarded.
            wrapper=null;
        }

        //广告点击
        @Override
        public void onRewardedVideoClick() {
            if (wrapper!=null) {
                wrapper.onAdClick();
            }
        }

        //奖励发放
        @Override
        public void onRewarded() {
            if (wrapper!=null) {
                wrapper.sendResult();
            }
        }
    }

    public static class OctopusRewardedAdWrapper extends Bridge {
        public RewardedVideoAd ad;

        /**
         * Moves the SDK ad out of the provider, whose checkAdValidity then returns false. The
         * provider's listener must already exist, which means loadAd must have built it, so this
         * should only be called after a successful load.
         */
        public OctopusRewardedAdWrapper(OctopusRewardedAd rewardedAd) {
            super(rewardedAd);
            //转移内部ad
            ad = rewardedAd.ad;
            rewardedAd.ad = null;
            //转移 listener
            OctopusRewardListener.bindAd(rewardedAd.listener, this);
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                ad.showAd(activity);
            } catch (Throwable e) {
                Logger2.error(TAG, "showAD error", e);
                notifyError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
        }

        @Override
        public boolean isValid() {
            return ad != null && ad.isLoaded();
        }

        @Override
        public void onAdClose() {
            // Destroys the SDK ad once and nulls it before the base close handling, so isValid is
            // false after close.
            if (null != ad) {
                try {
                    ad.destroy();
                } catch (Throwable e) {
                }
                ad = null;
            }
            super.onAdClose();
        }
    }
}
