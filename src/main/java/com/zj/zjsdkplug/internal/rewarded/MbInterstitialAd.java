/*
 * Presents a Mintegral new-interstitial ad as a rewarded ad of this SDK. loadAd posts to the main
 * thread, where it builds an MBNewInterstitialHandler from the config's placement id and "unitID"
 * extra and attaches an MbInterstitialListener tied to this loader. While the listener holds its
 * owner, it reports the load result once to loadCallback. createAd then builds an
 * MbInterstitialShower that takes over the handler and points the same listener at itself. From
 * then on the listener forwards show, click, completion, reward, close and show-failure events to
 * the shower, and every close grants the reward.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * Mintegral 插屏广告
 */
public class MbInterstitialAd extends BaseRewardedAd {

    public static final String LOG_TAG = "--211";
    /**
     * Listener created during loading. It is kept so that createAd can attach the shower to it,
     * and it is cleared after a load failure.
     */
    public MbInterstitialListener interstitialListener;
    /**
     * Handler created on the main thread during loading and moved to the shower by createAd.
     */
    public MBNewInterstitialHandler interstitialHandler;

    public MbInterstitialAd(@NonNull AdLoader.LoadListener<ZJRewardedAd> loadListener, @NonNull String pidStr, @NonNull AdSlot2 slot, @NonNull AdConfig params) {
        super(loadListener, pidStr, slot, params);
    }

    @Override
    public ZJRewardedAd createAd() {
        // Call only after a successful load, because the shower constructor reads
        // interstitialHandler and interstitialListener from this object.
        return new MbInterstitialShower(this);
    }

    @Override
    public boolean checkAdValidity() {
        // Ready only while this loader still holds the handler and Mintegral reports it ready.
        return interstitialHandler != null && interstitialHandler.isReady();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            // A null callback means the load is already settled, so no handler is created.
            return;
        }

        final Handler timeoutHandler = new Handler(Looper.getMainLooper());
        // 在主线程中创建并加载广告
        timeoutHandler.post(new Runnable() {
            @Override
            public void run() {
                // Re-checked inside the posted task because the callback can be cleared before the
                // task runs.
                if (loadCallback == null) {
                    return;
                }
                final Context context = SdkCore.InstanceHolder.getInstance().getContext();
                // Without a context from SdkCore, the load fails at once with code 992012 and no
                // handler is created.
                if (context == null) {
                    loadCallback.onFailed(MbInterstitialAd.this, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
                    return;
                }
                try {
                    // 创建广告，并设置广告监听，都放到主线程中
                    interstitialHandler = new MBNewInterstitialHandler(context, adConfig.placementId, adConfig.extras.getString("unitID"));
                    // The listener is created with this loader as its owner, so its load callbacks
                    // can reach loadCallback.
                    interstitialHandler.setInterstitialVideoListener(interstitialListener = new MbInterstitialListener(MbInterstitialAd.this));
                    // 声音开关
                    interstitialHandler.playVideoMute(adParams.soundEnable ? 2 : 1);
                    // This only starts the request. The result arrives later through
                    // onResourceLoadSuccess or onResourceLoadFail.
                    interstitialHandler.load();
                } catch (Throwable e) {
                    Logger2.error(LOG_TAG, "load error", e);
                    // Anything thrown while creating or loading fails with code 992002. The
                    // message is the log tag, then '_', then the exception's simple class name.
                    loadCallback.onFailed(MbInterstitialAd.this, 992002, LOG_TAG + '_' + e.getClass().getSimpleName());
                }
                // Drops anything still queued on this handler once the task has run.
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * Routes Mintegral callbacks in two phases. While owner is set, it reports the load result.
     * After attachShower, it forwards display events to the shower. A callback whose phase field
     * is null is ignored.
     */
    public static class MbInterstitialListener implements NewInterstitialListener {

        public MbInterstitialShower shower;
        public MbInterstitialAd owner;

        public MbInterstitialListener(MbInterstitialAd v) {
            owner = v;
        }

        public final void attachShower(MbInterstitialShower s) {
            shower = s;
            // Clearing owner stops any late load callback from reaching the loader once the ad has
            // a shower.
            owner = null;
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            if (owner != null) {
                owner.loadCallback.onLoaded(owner);
                // Cleared so that only the first load result is reported.
                owner = null;
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            if (owner != null) {
                owner.loadCallback.onFailed(owner, 12306, errorMsg);
                AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, 12306, errorMsg);
                // The loader drops the listener and the listener drops the loader, so a repeated
                // failure callback is ignored.
                owner.interstitialListener = null;
                owner = null;
            }
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            if (shower != null) {
                MbInterstitialShower.notifyShow(shower);
            }
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            if (shower != null) {
                // The reward is granted on every close before the close is forwarded, and
                // rewardInfo is not examined. Clearing shower afterwards makes later events from
                // this ad no-ops.
                MbInterstitialShower.notifyRewarded(shower);
                shower.dispatchClose();
            }
            shower = null;
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            if (shower != null) {
                MbInterstitialShower.notifyShowFailed(shower, errorMsg);
            }
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            if (shower != null) {
                MbInterstitialShower.notifyClick(shower);
            }
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            if (shower != null) {
                MbInterstitialShower.notifyVideoComplete(shower);
            }
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

        }
    }

    /**
     * Display side of a loaded interstitial. It owns the handler taken from the loader and offers
     * static notify helpers for the listener, each forwarding to one instance method.
     */
    public static class MbInterstitialShower extends Bridge {

        public MBNewInterstitialHandler interstitialHandler;

        public MbInterstitialShower(@NonNull MbInterstitialAd origin) {
            super(origin);
            interstitialHandler = origin.interstitialHandler;
            // The loader's copy is cleared, and the shared listener is then re-pointed from the
            // loader to this shower so that later Mintegral events arrive here.
            origin.interstitialHandler = null;
            origin.interstitialListener.attachShower(this);
        }

        public static void notifyShow(MbInterstitialShower shower) {
            shower.dispatchShow();
        }

        public static void notifyShowFailed(MbInterstitialShower shower, String msg) {
            shower.dispatchError(msg);
        }

        public static void notifyClick(MbInterstitialShower shower) {
            shower.dispatchClick();
        }

        public static void notifyVideoComplete(MbInterstitialShower shower) {
            shower.onVideoComplete();
        }

        public static void notifyRewarded(MbInterstitialShower shower) {
            shower.dispatchRewarded();
        }

        public static void notifyClose(MbInterstitialShower shower) {
            shower.dispatchClose();
        }

        @Override
        public boolean isValid() {
            return interstitialHandler != null && interstitialHandler.isReady();
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                interstitialHandler.show();
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, "show error", e);
                notifyError(993002, LOG_TAG + '_' + e.getClass().getSimpleName());
            }
            // Cleared after the show attempt, whether it succeeded or not, so the ad is shown at
            // most once and isValid becomes false.
            interstitialHandler = null;
        }

        public final void dispatchShow() {
            onAdShow();
        }

        public final void dispatchError(String msg) {
            // A show failure is both reported as an event and raised as an error, each with code
            // 12306 and the SDK's message.
            reportEvent(12306, msg);
            notifyError(12306, msg);
        }

        public final void dispatchClick() {
            onAdClick();
        }

        public final void onVideoComplete() {
            finishAd();
        }

        public final void dispatchRewarded() {
            sendResult();
        }

        public final void dispatchClose() {
            onAdClose();
        }
    }
}
