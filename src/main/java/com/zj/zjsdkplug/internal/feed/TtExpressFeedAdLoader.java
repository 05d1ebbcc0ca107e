/*
 * Loads express draw-feed video ads through TTAdSdk for one slot and hands them to the bidding
 * layer as ZjExpressFeedFullVideoAd objects. loadAd checks the activity and the ad native, caps
 * the count at three, and requests ads at the size chosen by getExpressSize. onNativeExpressAdLoad
 * or onError then reports the outcome to adRequest, and getAds exposes the wrapped list. Each
 * TtExpressAdWrapper asks the SDK to render and learns the result later in onRenderSuccess or
 * onRenderFail. These store the view, fill the optional container and report through a main-thread
 * handler to the caller's listener.
 */
package com.zj.zjsdkplug.internal.feed;

import com.zj.zjsdkplug.internal.feed2.FeedFullVideoAdInteractionListener;

import com.zj.zjsdkplug.internal.feed2.FeedVideoPlayListener;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.model.FeedSizeConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.LinkedList;
import java.util.List;

public class TtExpressFeedAdLoader extends BidResultHandler implements AdListProvider<List<ZjExpressFeedFullVideoAd>>, TTAdNative.NativeExpressAdListener {
    /**
     * Used as the log tag, and with "_" appended as the tag for LoadErrorReporter when starting a
     * load throws.
     */
    public static final String LOG_TAG = "-603";

    public final Activity activity;
    public final FeedSizeConfig config;
    /**
     * Set to a fresh list by each non-empty load callback and null until then.
     */
    public List<ZjExpressFeedFullVideoAd> ads;

    public TtExpressFeedAdLoader(AdLoadListener adRequest, Activity activity, String posId, AdSlot2 callback, FeedSizeConfig config) {
        super(adRequest, posId, callback);
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void loadAd() {
        // With no load listener the request is dropped without any failure callback.
        if (adRequest == null)
            return;
        if (activity == null || activity.isFinishing()) {
            adRequest.onLoadFail(callback, 992012, "Activity为空或Finished");
            return;
        }
        // A new TTAdNative is created for the activity on every load; if it is null the load fails
        // with 992006.
        TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(activity);
        if (ttan == null) {
            adRequest.onLoadFail(callback, 992006, "渠道初始化未完成");
            return;
        }
        try {
            // request at most 3 ads
            int adCount = Math.min(config.position, 3);
            int[] expressSize = getExpressSize();
            // The code id is passed as a string, and the accepted size is the width and height
            // pair from getExpressSize.
            ttan.loadExpressDrawFeedAd(new AdSlot.Builder()
                    .setCodeId(callback.codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(adCount)
                    .setExpressViewAcceptedSize(expressSize[0], expressSize[1])
                    .build(), this);
        } catch (Throwable e) {
            // Any throw while building the slot or starting the request is logged and reported
            // through LoadErrorReporter with code 992002.
            Logger2.debug(LOG_TAG, "loadExpressDrawFeedAd error", e);
            if (adRequest != null) {
                LoadErrorReporter.report(e, LOG_TAG + "_", adRequest, callback, 992002);
            }
        }
    }

    /**
     * Returns {width, height} from config.size when both are positive. Otherwise it falls back to
     * DisplayUtils.c and DisplayUtils.a of the activity cast to int, or to 360 by 600 if those
     * throw. For example, a configured 320 by 0 size fails the check and takes the fallback.
     */
    public final int[] getExpressSize() {
        int[] sizes = new int[2];
        ZjSize adSize = config.size;
        if (adSize == null || adSize.getWidth() <= 0 || adSize.getHeight() <= 0) {
            // no usable configured size: fall back to the screen size
            try {
                sizes[0] = (int) DisplayUtils.c(activity);
                sizes[1] = (int) DisplayUtils.a(activity);
            } catch (Throwable e) {
                Logger2.debug(LOG_TAG, "size error", e);
                sizes[0] = 360;
                sizes[1] = 600;
            }
        } else {
            sizes[0] = adSize.getWidth();
            sizes[1] = adSize.getHeight();
        }
        return sizes;
    }

    @Override
    public void onError(int code, String msg) {
        if (adRequest != null) {
            adRequest.onLoadFail(callback, code, msg);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, code, msg);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (adRequest != null) {
            // A null or empty list falls through to the 992008 failure below.
            if (list != null && list.size() > 0) {
                ads = new LinkedList<>();
                for (TTNativeExpressAd ad : list) {
                    try {
                        // Wrappers are built one by one, and one that throws is logged and
                        // skipped; for example, three ads with one failure still succeed with two.
                        ads.add(new TtExpressAdWrapper(callback, posId, ad));
                    } catch (Throwable e) {
                        Logger2.debug(LOG_TAG, "unknown error", e);
                    }
                }
                // Success needs at least one wrapper; if every construction threw, the load fails
                // as if nothing had come back.
                if (ads != null && !ads.isEmpty()) {
                    adRequest.onLoadSuccess(callback, this);
                    return;
                }
            }
            adRequest.onLoadFail(callback, 992008, "渠道返回为空");
        }
    }

    @Override
    public List<ZjExpressFeedFullVideoAd> getAds() {
        return ads;
    }

    /**
     * Adapts one TTNativeExpressAd. SDK interaction and render callbacks go to eventListener,
     * which reports each one and posts a coded message to a main-looper handler that calls
     * interactionListener, while video callbacks go directly to playListener.
     */
    public static class TtExpressAdWrapper extends BaseAdView implements ZjExpressFeedFullVideoAd, TTNativeExpressAd.ExpressAdInteractionListener, TTNativeExpressAd.ExpressVideoAdListener {
        public final AdSlot2 adInfo;
        public final TTNativeExpressAd nativeAd;
        /**
         * Read when each handler message is handled, so events handled while it is still null are
         * dropped.
         */
        public ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;
        public ZjExpressFeedFullVideoAd.FeedVideoPlayListener playListener;
        /**
         * Null until the SDK calls onRenderSuccess, so getExpressAdView returns null before a
         * render completes.
         */
        public View expressView;
        /**
         * Container from the last render call; when it is null, the rendered view reaches the
         * caller only through the success callback or getExpressAdView.
         */
        public ViewGroup container;

        public TtExpressAdWrapper(AdSlot2 adInfo, String posId, TTNativeExpressAd ad) {
            super(posId, 6);
            this.adInfo = adInfo;
            this.nativeAd = ad;
            // message codes: 3 render failed, 4 render succeeded, 5 shown, 6 clicked
            super.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 3: {
                            if (interactionListener != null) {
                                int errorCode = 993001;
                                String msgStr = "";
                                try {
                                    // If msg.obj is null or not a ZjAdError, the cast or getter
                                    // throws and the defaults 993001 and an empty message are
                                    // used.
                                    ZjAdError error = (ZjAdError) msg.obj;
                                    errorCode = error.getErrorCode();
                                    msgStr = error.getErrorMsg();
                                } catch (Throwable e) {
                                    // keep the default error
                                }
                                //noinspection DataFlowIssue
                                interactionListener.onRenderFail(null, new ZjAdError(errorCode, msgStr));
                            }
                        }
                        break;
                        case 4: {
                            if (interactionListener != null) {
                                int eWidth = 0;
                                int eHeight = 0;
                                View expressView = null;
                                Object obj = msg.obj;
                                // The size is read from the view's current layout, so a view that
                                // is not yet laid out gives 0 by 0; the SDK's width and height
                                // from onRenderSuccess are not used.
                                if (obj instanceof View) {
                                    expressView = (View) obj;
                                    eWidth = expressView.getWidth();
                                    eHeight = expressView.getHeight();
                                }
                                interactionListener.onRenderSuccess(expressView, eWidth, eHeight);
                            }
                        }
                        break;
                        case 5: {
                            if (interactionListener != null)
                                interactionListener.onAdShow(null, 0);
                        }
                        break;
                        case 6: {
                            if (interactionListener != null)
                                interactionListener.onAdClicked(null, 0);
                        }
                        break;
                    }
                    // Returning false lets the Handler's own handleMessage run after this callback
                    // as well.
                    return false;
                }
            });
            super.eventListener = new AdEventListener() {
                @Override
                public void a(AdSlot2 adInfo) {
                    reportClick(adInfo);
                    // The click is reported on the calling thread, while the listener call is
                    // deferred to the handler.
                    sendToHandler(handler, 6);
                }

                @Override
                public void c(AdSlot2 adInfo) {
                    reportShow(adInfo);
                    sendToHandler(handler, 5);
                    // Besides reportShow, a show also sends AdReporter events 2 and 3 for this
                    // slot.
                    AdReporter.report(adInfo, 2);
                    AdReporter.report(adInfo, 3);
                }

                @Override
                public void a(View view) {
                    postMessage(handler, 4, view);
                }

                @Override
                public void a(AdSlot2 adInfo, int code, String msg) {
                    reportFailure(adInfo, code, msg);
                    postMessage(handler, 3, new ZjAdError(code, msg));
                }
            };
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public View getExpressAdView() {
            return expressView;
        }

        @Override
        public void onAdShow(View view, int type) {
            // The SDK's view and type are not passed on; the handler later calls the listener's
            // onAdShow with null and 0.
            eventListener.c(adInfo);
        }

        @Override
        public void onAdClicked(View view, int type) {
            eventListener.a(adInfo);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // The rendered view is kept for getExpressAdView, and if render was given a container,
            // that container is cleared and receives this view.
            this.expressView = view;
            if (container != null) {
                container.removeAllViews();
                container.addView(expressView);
            }
            eventListener.a(expressView);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // The SDK code and message are folded into the text under the fixed code 993006; for
            // example, code 101 with msg "timeout" becomes "101|timeout".
            eventListener.a(adInfo, 993006, code + "|" + msg);
        }

        @Override
        public void onClickRetry() {
        }

        @Override
        public void onVideoLoad() {
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            // Both SDK codes go into the message as errorCode|extraCode, so 5 and -2 give "5|-2",
            // with code 993009.
            if (playListener != null)
                playListener.onVideoError(new ZjAdError(993009, errorCode + "|" + extraCode));
        }

        @Override
        public void onVideoAdStartPlay() {
            if (playListener != null)
                playListener.onVideoStart();
        }

        @Override
        public void onVideoAdPaused() {
            if (playListener != null)
                playListener.onVideoPause();
        }

        @Override
        public void onVideoAdContinuePlay() {
            if (playListener != null)
                playListener.onVideoResume();
        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener listener) {
            this.playListener = listener;
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
        }

        @Override
        public void onVideoAdComplete() {
            if (playListener != null)
                playListener.onVideoCompleted();
        }

        @Override
        public void setVideoSoundEnable(boolean enable) {
        }

        @Override
        public void setCanInterruptVideoPlay(boolean enable) {
            // Passed straight to the SDK ad.
            nativeAd.setCanInterruptVideoPlay(enable);
        }

        @Override
        public void render() {
            render(null);
        }

        @Override
        public void render(ViewGroup inflateContainer) {
            try {
                // nativeAd.render() only starts rendering, and its outcome arrives through the
                // listeners registered here. So the container is saved for onRenderSuccess, and
                // both listeners are set before render() is called.
                this.container = inflateContainer;
                this.nativeAd.setExpressInteractionListener(this);
                this.nativeAd.setVideoAdListener(this);
                this.nativeAd.render();
            } catch (Throwable e) {
                Logger2.warn(LOG_TAG, "render error", e);
                // A throw while starting the render becomes a render failure with code 993006 and
                // an empty message.
                eventListener.a(adInfo, 993006, "");
            }
        }

        @Override
        public void setExpressInteractionListener(ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener listener) {
            this.interactionListener = listener;
        }
    }

}
