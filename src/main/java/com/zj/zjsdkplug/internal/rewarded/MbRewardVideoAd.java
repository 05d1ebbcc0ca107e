/*
 * Presents a Mintegral reward video as a rewarded ad of this SDK. loadAd builds an
 * MBRewardVideoHandler on the main thread, calls setRewardPlus(true) and attaches an
 * MbRewardListener tied to this loader, which reports the load result to loadCallback. createAd
 * moves the handler into an MbRewardShower and points the listener at it. The shower shows the
 * video and passes the user id and extra data when server-side rewards are on. On close, the
 * reward is granted only when Mintegral reports a complete view.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * Mintegral 激励视频
 */
public class MbRewardVideoAd extends BaseRewardedAd {

    public static final String LOG_TAG = "--210";
    /**
     * Listener created during loading. It is kept so that createAd can attach the shower to it,
     * and it is cleared after a load failure.
     */
    public MbRewardListener rewardListener;
    /**
     * Handler built on the main thread during loading and moved to the shower by createAd.
     */
    public MBRewardVideoHandler rewardVideoHandler;

    public MbRewardVideoAd(@NonNull AdLoader.LoadListener<ZJRewardedAd> loadListener, @NonNull String pidStr, @NonNull AdSlot2 slot, @NonNull AdConfig params) {
        super(loadListener, pidStr, slot, params);
    }

    @Override
    public ZJRewardedAd createAd() {
        // Call only after a successful load, because the shower constructor reads
        // rewardVideoHandler and rewardListener from this object.
        return new MbRewardShower(this);
    }

    @Override
    public boolean checkAdValidity() {
        // Ready only while this loader still holds the handler and Mintegral reports it ready.
        return rewardVideoHandler != null && rewardVideoHandler.isReady();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            // A null callback means the load is already settled, so nothing is posted.
            return;
        }

        final Handler timeoutHandler = new Handler(Looper.getMainLooper());
        // 在主线程中创建并加载广告
        timeoutHandler.post(new Runnable() {
            @Override
            public void run() {
                final Context context = SdkCore.InstanceHolder.getInstance().getContext();
                // Without a context from SdkCore, the load fails with code 992012 and no handler
                // is created.
                if (context == null) {
                    loadCallback.onFailed(MbRewardVideoAd.this, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
                    return;
                }
                try {
                    // 创建广告，并设置广告监听，都放到主线程中
                    rewardVideoHandler = new MBRewardVideoHandler(context, adConfig.placementId, adConfig.extras.getString("unitID"));
                    // The listener gets this loader as its owner so that onVideoLoadSuccess or
                    // onVideoLoadFail can report through loadCallback.
                    rewardVideoHandler.setRewardVideoListener(rewardListener = new MbRewardListener(MbRewardVideoAd.this));
                    // 声音开关
                    rewardVideoHandler.playVideoMute(adParams.soundEnable ? 2 : 1);
                    // Set before load() so that it applies to this request.
                    rewardVideoHandler.setRewardPlus(true);
                    // 加载
                    rewardVideoHandler.load();
                } catch (Throwable e) {
                    Logger2.error(LOG_TAG, "load error", e);
                    // Anything thrown while creating or loading fails with code 992002. The
                    // message is the log tag, then '_', then the exception's simple class name.
                    loadCallback.onFailed(MbRewardVideoAd.this, 992002, LOG_TAG + '_' + e.getClass().getSimpleName());
                }
                // Drops anything still queued on this handler once the task has run.
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * Routes Mintegral reward-video callbacks in two phases. While owner is set it reports the
     * load, and after attachShower it forwards display events. A callback whose phase field is
     * null is ignored.
     */
    public static class MbRewardListener implements RewardVideoListener {

        public MbRewardShower shower;
        public MbRewardVideoAd owner;

        public MbRewardListener(MbRewardVideoAd v) {
            owner = v;
        }

        public final void attachShower(MbRewardShower s) {
            shower = s;
            // Clearing owner stops any late load callback from reaching the loader once a shower
            // exists.
            owner = null;
        }

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            // 没有用上

        }

        /**
         * The load is completed by onVideoLoadSuccess, not onLoadSuccess. Clearing owner means
         * only the first success is reported.
         */
        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            if (owner != null) {
                owner.loadCallback.onLoaded(owner);
                // 释放loader
                owner = null;
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            if (owner != null) {
                // Failure is reported with code 12306 and the SDK's message. The loader and
                // listener then drop each other, so a repeated failure is ignored.
                owner.loadCallback.onFailed(owner, 12306, errorMsg);
                AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, 12306, errorMsg);
                owner.rewardListener = null;
                owner = null;
            }
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            if (shower != null) {
                MbRewardShower.notifyShow(shower);
            }
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            if (shower != null) {
                // The reward is sent only when rewardInfo is present and isCompleteView returns
                // true. For a null or incomplete view, only the close is forwarded. Clearing
                // shower afterwards ignores later events.
                if (rewardInfo != null && rewardInfo.isCompleteView()) {
                    MbRewardShower.notifyRewarded(shower);
                }
                MbRewardShower.notifyClose(shower);
            }
            shower = null;
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            if (shower != null) {
                MbRewardShower.notifyShowFailed(shower, errorMsg);
            }
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            if (shower != null) {
                MbRewardShower.notifyClick(shower);
            }
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            if (shower != null) {
                MbRewardShower.notifyVideoComplete(shower);
            }
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            // 没有用上
        }
    }

    /**
     * Display side of a loaded reward video. It owns the handler taken from the loader and offers
     * static notify helpers for the listener, each forwarding to one instance method.
     */
    public static class MbRewardShower extends Bridge {

        public MBRewardVideoHandler rewardVideoHandler;

        public MbRewardShower(@NonNull MbRewardVideoAd origin) {
            super(origin);
            rewardVideoHandler = origin.rewardVideoHandler;
            // The loader's copy is cleared, and the shared listener is then re-pointed from the
            // loader to this shower so that later Mintegral events arrive here.
            origin.rewardVideoHandler = null;
            origin.rewardListener.attachShower(this);
        }

        public static void notifyShow(MbRewardShower shower) {
            shower.dispatchShow();
        }

        public static void notifyShowFailed(MbRewardShower shower, String msg) {
            shower.dispatchError(msg);
        }

        public static void notifyClick(MbRewardShower shower) {
            shower.dispatchClick();
        }

        public static void notifyVideoComplete(MbRewardShower shower) {
            shower.onVideoComplete();
        }

        public static void notifyRewarded(MbRewardShower shower) {
            shower.dispatchRewarded();
        }

        public static void notifyClose(MbRewardShower shower) {
            shower.dispatchClose();
        }

        @Override
        public boolean isValid() {
            return rewardVideoHandler != null && rewardVideoHandler.isReady();
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // With server-side rewards on and a version above 1, the show call carries the
                // user id and extra data. Otherwise the plain show is used.
                if (adParams.serverRewardEnabled && adParams.serverRewardVersion > 1) {
                    // 回传用户ID和附加数据
                    rewardVideoHandler.show(adParams.userId, adParams.extraData);
                } else {
                    rewardVideoHandler.show();
                }
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, "show error", e);
                notifyError(993002, LOG_TAG + '_' + e.getClass().getSimpleName());
            }
            // Cleared after the show attempt, whether it succeeded or not, so the video is shown
            // at most once and isValid becomes false.
            rewardVideoHandler = null;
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
