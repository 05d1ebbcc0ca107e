/*
 * Wraps a Mintegral new-interstitial handler so it can be used as a splash ad. loadAd posts to the
 * main looper, builds the handler from the SDK core's context, attaches a
 * MintegralInterstitialListener and starts loading. The listener reports the load result once
 * through this ad's loadListener. createAd then moves the handler into a MintegralDisplay and
 * attaches that display to the listener. From then on show, click, close and show-failure events
 * go to the display, and close or failure detaches it and drops the handler.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.util.Logger2;

public class MintegralInterstitialAd extends BaseSplashAd {

    /**
     * Prefix for log entries and for error messages built from exception class names, for example
     * "--112_NullPointerException".
     */
    public static final String mintegralTag = "--112";
    /**
     * Set in loadAd and moved to the display in the MintegralDisplay constructor, which nulls it
     * here, so isValid turns false once createAd has run.
     */
    public MBNewInterstitialHandler handler;
    /**
     * Receives the handler's SDK callbacks: it reports load results through this ad until a
     * display is attached, then forwards show events to that display.
     */
    public MintegralInterstitialListener listener;

    public MintegralInterstitialAd(AdLoader.LoadListener<ZJSplashAd> loadListener, String appId, AdSlot2 adSlot) {
        super(loadListener, appId, adSlot);
    }

    @Override
    public ZJSplashAd createAd() {
        return new MintegralDisplay(this);
    }


    public static class MintegralDisplay extends BaseSplashAd.SplashAdCallback {

        public MBNewInterstitialHandler handler;

        /**
         * Takes over the handler and redirects the listener to this display; attaching also clears
         * the listener's owner, so a late load callback no longer reaches the load listener.
         */
        public MintegralDisplay(MintegralInterstitialAd ad) {
            super(ad);
            this.handler = ad.handler;
            ad.handler = null;
            MintegralInterstitialListener.bindShowable(ad.listener, this);
        }

        public static void release(MintegralDisplay displayer) {
            displayer.clearHandler();
        }

        @Override
        public void showAd(ViewGroup adContainer) {
            try {
                // A handler that is no longer ready is not shown: the caller gets 993003 and the
                // handler reference is dropped.
                if (handler.isReady()) {
                    handler.show();
                } else {
                    onAdShowError(993003, "广告过期，请重新请求");
                    clearHandler();
                }
            } catch (Throwable e) {
                Logger2.error(mintegralTag, "show error", e);
                // The message joins the tag and the exception's simple class name, so an
                // IllegalStateException becomes "--112_IllegalStateException".
                onAdShowError(993002, mintegralTag + "_" + e.getClass().getSimpleName());
                clearHandler();
            }
        }

        public final void clearHandler() {
            this.handler = null;
        }
    }


    @Override
    public boolean isValid() {
        // True only while this ad still holds the handler and the SDK reports it ready.
        return handler != null && handler.isReady();
    }

    @Override
    public void loadAd() {

        // 切换到主线程创建广告
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Without a load listener there is nowhere to report, so no handler is created.
                if (loadListener == null) {
                    return;
                }
                // Uses the SDK core's stored context rather than an Activity; a null context fails
                // the load with 992012.
                Context context = SdkCore.getInstance().getContext();
                if (context == null) {
                    loadListener.onFailed(MintegralInterstitialAd.this, 992012, "Activity为空或Finished");
                    return;
                }

                try {
                    // Placement id comes from the slot, the unit id from the slot extras key
                    // "unitID".
                    MBNewInterstitialHandler handler = new MBNewInterstitialHandler(context, adSlot.placementId, adSlot.extras.getString("unitID"));
                    MintegralInterstitialAd.this.handler = handler;
                    // The listener is set before load() so that the load result is delivered to
                    // it.
                    listener = new MintegralInterstitialListener(MintegralInterstitialAd.this);
                    handler.setInterstitialVideoListener(listener);

                    handler.load();

                } catch (Throwable e) {
                    Logger2.error(mintegralTag, "load error", e);
                    loadListener.onFailed(MintegralInterstitialAd.this, 992002, mintegralTag + "_" + e.getClass().getSimpleName());
                }
            }
        });
    }

    /**
     * 事件托管
     */
    public static class MintegralInterstitialListener implements NewInterstitialListener {

        public MintegralInterstitialAd owner;
        public MintegralDisplay showable;

        public MintegralInterstitialListener(MintegralInterstitialAd owner) {
            this.owner = owner;
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            // owner is null once a result has been delivered or a display attached, which makes
            // later load callbacks no-ops.
            if (owner == null) {
                return;
            }
            owner.loadListener.onLoaded(owner);
            owner = null;
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            if (owner == null) {
                return;
            }
            owner.loadListener.onFailed(owner, 12306, errorMsg);
            AdReporter.report(owner.adSlot, AdReporter.EVENT_ERROR, 12306, errorMsg);
            // After a failure the ad and the listener no longer reference each other.
            owner.listener = null;
            owner = null;
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            // Close is reported before the display's close callback; detach then drops the
            // display's handler and unlinks it, so later events are ignored.
            if (showable != null) {
                showable.reportClose();
                showable.onAdClose();
                detach();
            }
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            // The reporting path gets 993006 while the show callback gets 12306, both with the
            // SDK's message.
            if (showable != null) {
                showable.reportShowError(993006, errorMsg);
                showable.onAdShowError(12306, errorMsg);
                detach();
            }
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            if (showable != null) {
                showable.onAdShow();
            }
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            if (showable != null) {
                showable.onAdClick();
            }
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

        }

        public static void bindShowable(MintegralInterstitialListener listener, MintegralDisplay showable) {
            listener.attach(showable);
        }

        public final void attach(MintegralDisplay showable) {
            this.showable = showable;
            this.owner = null;
        }

        /**
         * release clears the display's handler before the link is cut; showable must be non-null
         * here, which both callers check first.
         */
        public final void detach() {
            MintegralDisplay.release(this.showable);
            this.showable = null;
        }
    }
}
