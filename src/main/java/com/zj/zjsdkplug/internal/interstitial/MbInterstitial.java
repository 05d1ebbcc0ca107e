/*
 * Loads an MBridge new-interstitial through MBNewInterstitialHandler. loadAd posts the setup to
 * the main thread, builds the handler from the slot id and the "unitID" extra, attaches an
 * MbInterstitialListener that points at this adapter, and starts the load. The listener reports
 * the load result to the adapter's callback. createAd then moves the handler into an
 * MbInterstitialAd and rebinds the same listener to that ad, after which SDK show, click, close
 * and failure events reach the ad instead. The handler and listener fields carry this hand-off
 * from adapter to ad.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.Logger2;

public class MbInterstitial extends BaseInterstitialAdapter {
    public static final String logTag = "--312";

    /**
     * Created on the main thread by loadAd; createAd moves it to the ad and nulls it here, after
     * which isAdReady is false.
     */
    public MBNewInterstitialHandler handler;
    /**
     * Kept so that createAd can rebind the listener to the new ad; cleared on a load failure.
     */
    public MbInterstitialListener listener;

    public MbInterstitial(com.zj.zjsdkplug.internal.request.AdLoader.LoadListener<ZJInterstitialAd> callback, String invokedKey, AdSlot2 adConfig, com.zj.zjsdkplug.internal.context.AdContext loadParams, boolean ifBidding) {
        super(callback, invokedKey, adConfig, loadParams, ifBidding);
    }

    @Override
    public ZJInterstitialAd createAd() {
        return new MbInterstitialAd(this);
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
        // The SDK setup runs on the main looper. callback is checked again inside the runnable
        // because it runs later than this check.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null == callback) {
                    return;
                }
                // A null context from SdkCore ends the load with 992012.
                Context mContext = SdkCore.InstanceHolder.getInstance().getContext();
                if (null == mContext) {
                    callback.onFailed(MbInterstitial.this, 992012, "Activity为空或Finished");
                    return;
                }
                try {
                    // The slot id and the "unitID" extra from the slot config identify the
                    // placement.
                    handler = new MBNewInterstitialHandler(mContext, adConfig.slotId, adConfig.extras.getString("unitID"));
                    handler.setInterstitialVideoListener(listener = new MbInterstitialListener(MbInterstitial.this));
                    // Maps the sound flag to the SDK's mute value: 2 when sound is enabled, 1 when
                    // it is not.
                    handler.playVideoMute(loadParams.soundEnabled ? 2 : 1);
                    handler.load();
                } catch (Throwable e) {
                    Logger2.error(logTag, "load error", e);
                    // Any throw during setup or load becomes 992002, tagged with the exception
                    // class.
                    callback.onFailed(MbInterstitial.this, 992002, logTag + "_" + e.getClass().getSimpleName());
                }
                // Clears anything still queued on this local handler, which exists only for this
                // one post.
                mainHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * Single-use interstitial that owns the loaded handler; its events come through
     * MbInterstitialListener rather than through methods of its own.
     */
    public static class MbInterstitialAd extends BaseInterstitialAd {

        public MBNewInterstitialHandler handler;

        public MbInterstitialAd(MbInterstitial owner) {
            super(owner);
            handler = owner.handler;
            owner.handler = null;
            // Switches the shared listener from load mode to show mode: later events are routed to
            // this ad, and load callbacks stop reaching the adapter.
            MbInterstitialListener.bind(owner.listener, this);
        }

        @Override
        public boolean isValid() {
            // False once showAd has run, since the handler is cleared there.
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
            // Dropped after one attempt, so the ad cannot be shown again.
            handler = null;
        }
    }

    public static class MbInterstitialListener implements NewInterstitialListener {
        /**
         * owner is set only until the first load result or bind; ad is set from bind until a close
         * or show failure. Each callback acts only when its target is set.
         */
        public MbInterstitialAd ad;
        public MbInterstitial owner;

        public MbInterstitialListener(MbInterstitial owner) {
            this.owner = owner;
        }

        public static void bind(MbInterstitialListener thiz, MbInterstitialAd ad) {
            // Routes to the private attach, which both sets the ad and detaches the adapter.
            thiz.attach(ad);
        }

        private void attach(MbInterstitialAd ad) {
            this.ad = ad;
            owner = null;
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            if (null != owner) {
                // Reports the load once, then drops owner so that repeated success events do
                // nothing.
                owner.callback.onLoaded(owner);
                owner = null;
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String msg) {
            if (null != owner) {
                // A load failure is reported to the listener and to AdReporter under 12306, and
                // both links between adapter and listener are cut.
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
                // A close counts as the bid won and is reported before onAdClose; ad is then
                // nulled so that later events are ignored.
                ad.reportBidSuccess();
                ad.onAdClose();
            }
            ad = null;
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            if (null != ad) {
                // A show failure is reported both as a play error and as failure 12306 with the
                // SDK's message.
                ad.reportPlayError(12306, errorMsg);
                ad.reportFailure(12306, errorMsg);
            }
            ad = null;
        }

        @Override
        public void onVideoComplete(MBridgeIds ids) {

        }

        @Override
        public void onAdClicked(MBridgeIds ids) {
            if (null != ad) {
                ad.onAdClick();
            }
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {

        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) {

        }
    }
}
