/*
 * Loads an MBridge reward video through MBRewardVideoHandler and serves it as an interstitial.
 * loadAd does the setup on the main thread: it creates the handler from the slot id and "unitID"
 * extra, installs an MbRewardListener pointing at this adapter, sets mute and reward-plus options,
 * and starts loading. The listener reports the load result to the adapter. createAd then hands the
 * handler to an MbRewardAd and rebinds the listener to it, so show, click, close and failure
 * events go to the ad from then on.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.Logger2;

public class MbRewardInterstitial extends BaseInterstitialAdapter {
    public static final String logTag = "--313";

    /**
     * Built by loadAd and taken and nulled by createAd; isAdReady depends on it.
     */
    public MBRewardVideoHandler handler;
    /**
     * Kept so that the listener can be rebound from this adapter to the ad created by createAd.
     */
    public MbRewardListener listener;

    public MbRewardInterstitial(com.zj.zjsdkplug.internal.request.AdLoader.LoadListener<ZJInterstitialAd> callback, String invokedKey, AdSlot2 adConfig, com.zj.zjsdkplug.internal.context.AdContext loadParams, boolean ifBidding) {
        super(callback, invokedKey, adConfig, loadParams, ifBidding);
    }

    @Override
    public ZJInterstitialAd createAd() {
        return new MbRewardAd(this);
    }

    @Override
    public boolean isAdReady() {
        return null != handler && handler.isReady();
    }

    @Override
    public void loadAd() {
        if (null == callback) {
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Setup is posted to the main looper, and callback is rechecked because the runnable runs
        // after this method returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null == callback) {
                    return;
                }
                Context mContext = SdkCore.InstanceHolder.getInstance().getContext();
                // A null context from SdkCore fails the load with 992012.
                if (null == mContext) {
                    callback.onFailed(MbRewardInterstitial.this, 992012, "Activity为空或Finished");
                    return;
                }
                try {
                    handler = new MBRewardVideoHandler(mContext, adConfig.slotId, adConfig.extras.getString("unitID"));
                    handler.setRewardVideoListener(listener = new MbRewardListener(MbRewardInterstitial.this));
                    // The sound flag becomes the mute value 2 when enabled and 1 otherwise.
                    handler.playVideoMute(loadParams.soundEnabled ? 2 : 1);
                    // Reward-plus is switched on for every load before load is called.
                    handler.setRewardPlus(true);
                    handler.load();
                } catch (Throwable e) {
                    Logger2.error(logTag, "load error", e);
                    // A throw during setup or loading maps to 992002 plus the exception class
                    // name.
                    callback.onFailed(MbRewardInterstitial.this, 992002, logTag + "_" + e.getClass().getSimpleName());
                }
                // Removes any other posts on this local handler, which served only this load.
                mainHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    public static class MbRewardAd extends BaseInterstitialAd {

        public MBRewardVideoHandler handler;

        public MbRewardAd(MbRewardInterstitial owner) {
            super(owner);
            handler = owner.handler;
            owner.handler = null;
            // From here on, the listener sends show and click events to this ad and ignores load
            // callbacks.
            MbRewardListener.bind(owner.listener, this);
        }

        @Override
        public boolean isValid() {
            // Becomes false after showAd, which clears the handler.
            return null != handler && handler.isReady();
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                handler.show();
            } catch (Throwable e) {
                Logger2.error(logTag, "show error", e);
                // A throw from show is reported as failure 993002.
                reportFailure(993002, logTag + "_" + e.getClass().getSimpleName());
            }
            // Cleared after the attempt, so the ad is shown at most once.
            handler = null;
        }
    }

    public static class MbRewardListener implements RewardVideoListener {
        /**
         * owner receives the load result and is nulled on the first result or on bind; ad receives
         * playback events from bind until close or show failure.
         */
        public MbRewardAd ad;
        public MbRewardInterstitial owner;

        public MbRewardListener(MbRewardInterstitial owner) {
            this.owner = owner;
        }

        public static void bind(MbRewardListener thiz, MbRewardAd ad) {
            thiz.attach(ad);
        }

        private void attach(MbRewardAd ad) {
            this.ad = ad;
            owner = null;
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds ids) {
            if (null != owner) {
                // Readiness is reported when the video has loaded, and owner is dropped so that
                // later success events are no-ops.
                owner.callback.onLoaded(owner);
                owner = null;
            }
        }

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onVideoLoadFail(MBridgeIds ids, String msg) {
            if (null != owner) {
                // A load failure is reported under 12306 to both the listener and AdReporter, and
                // the adapter and listener are detached from each other.
                owner.callback.onFailed(owner, 12306, msg);
                AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, 12306, msg);
                owner.listener = null;
                owner = null;
            }
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            if (null != ad) {
                ad.onAdShow();
            }
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            if (null != ad) {
                // The bid is counted as won when the ad closes, and later events are ignored once
                // ad is nulled.
                ad.reportBidSuccess();
                ad.onAdClose();
            }
            ad = null;
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            if (null != ad) {
                // A show failure becomes both a play error and failure 12306, carrying the SDK
                // message.
                ad.reportPlayError(12306, errorMsg);
                ad.reportFailure(12306, errorMsg);
            }
            ad = null;
        }

        @Override
        public void onVideoAdClicked(MBridgeIds ids) {
            if (null != ad) {
                ad.onAdClick();
            }
        }

        @Override
        public void onVideoComplete(MBridgeIds ids) {

        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {

        }
    }
}
