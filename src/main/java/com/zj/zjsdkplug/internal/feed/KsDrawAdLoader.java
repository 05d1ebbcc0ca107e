/*
 * Loads draw-style video ads from KsAdSDK for one slot and hands them to the bidding layer as
 * ZjExpressFeedFullVideoAd objects. loadAd checks the activity, the SDK load manager and the
 * numeric code id, then requests up to five ads with itself as the listener. onDrawAdLoad or
 * onError then reports success or failure to adRequest, and getAds exposes the wrapped list. Each
 * KsDrawAdWrapper turns SDK show, click and render events into reports plus coded messages to a
 * main-thread handler, and that handler calls the interaction listener set by the caller.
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
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.ad.ZjAdError;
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
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.LinkedList;
import java.util.List;

public class KsDrawAdLoader extends BidResultHandler implements AdListProvider<List<ZjExpressFeedFullVideoAd>>, KsLoadManager.DrawAdListener {

    /**
     * Used as the log tag, and with an underscore appended as the tag passed to LoadErrorReporter
     * when starting a load throws.
     */
    public static final String LOG_TAG = "-601";

    public final Activity activity;
    public final FeedSizeConfig config;
    /**
     * Set to a new list on each non-empty load callback and null until then, so getAds returns
     * null before any ads arrive.
     */
    public List<ZjExpressFeedFullVideoAd> ads;

    public KsDrawAdLoader(AdLoadListener adRequest, Activity activity, String posId, AdSlot2 callback, FeedSizeConfig config) {
        super(adRequest, posId, callback);
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void loadAd() {
        // With no load listener there is nobody to tell the outcome to, so the request is dropped
        // without any failure callback.
        if (adRequest == null)
            return;
        if (activity == null || activity.isFinishing()) {
            adRequest.onLoadFail(callback, 992012, "Activity为空或Finished");
            return;
        }
        KsLoadManager loader = KsAdSDK.getLoadManager();
        if (loader == null) {
            adRequest.onLoadFail(callback, 992006, "渠道初始化未完成");
            return;
        }
        long codeID;
        try {
            // The SDK scene takes a long id while the slot holds a string, so a non-numeric code
            // id such as "abc" ends the load with 992007 before anything is requested.
            codeID = Long.parseLong(callback.codeId);
        } catch (NumberFormatException e) {
            adRequest.onLoadFail(callback, 992007, "渠道配置错误");
            return;
        }
        try {
            // Kuaishou returns at most 5 draw ads per request
            int adCount = Math.min(config.position, 5);
            loader.loadDrawAd(new KsScene.Builder(codeID).adNum(adCount).build(), this);
        } catch (Throwable e) {
            Logger2.debug(LOG_TAG, "loadDrawAd error", e);
            if (adRequest != null) {
                LoadErrorReporter.report(e, LOG_TAG + "_", adRequest, callback, 992002);
            }
        }
    }

    @Override
    public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
        if (adRequest != null) {
            // A null or empty list falls through to the 992008 failure below.
            if (list != null && list.size() > 0) {
                ads = new LinkedList<>();
                for (KsDrawAd ad : list) {
                    try {
                        // Each SDK ad is wrapped on its own, and a wrapper that throws while being
                        // built is logged and skipped; for example, three ads with one bad wrapper
                        // still succeed with two.
                        ads.add(new KsDrawAdWrapper(activity, callback, posId, ad));
                    } catch (Throwable e) {
                        Logger2.debug(LOG_TAG, "unknown error", e);
                    }
                }
                // Success needs at least one wrapper; if every construction threw, the load fails
                // just as if nothing had come back.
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

    @Override
    public void onError(int code, String msg) {
        if (adRequest != null) {
            adRequest.onLoadFail(callback, code, msg);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, code, msg);
        }
    }

    /**
     * Adapts one KsDrawAd. SDK interaction callbacks feed eventListener, which reports each event
     * and posts a coded message to a main-looper handler that calls interactionListener, while
     * video callbacks go straight to playListener.
     */
    public static class KsDrawAdWrapper extends BaseAdView implements ZjExpressFeedFullVideoAd, KsDrawAd.AdInteractionListener {
        public final Activity activity;
        public final AdSlot2 adInfo;
        public final KsDrawAd drawAd;
        /**
         * Read when each handler message is handled, so events handled while it is still null are
         * dropped.
         */
        public ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;
        public ZjExpressFeedFullVideoAd.FeedVideoPlayListener playListener;

        public KsDrawAdWrapper(Activity activity, AdSlot2 adInfo, String posId, KsDrawAd ad) {
            super(posId, 6);
            this.activity = activity;
            this.adInfo = adInfo;
            this.drawAd = ad;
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
                                // Sizes come from the view's current layout, so a view that is not
                                // yet laid out reports 0 by 0; a missing view is passed on as null
                                // with zero size.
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
            // Asks drawAd for its view on each call rather than keeping the view that render
            // added.
            return drawAd.getDrawView(activity);
        }

        @Override
        public void onAdClicked() {
            // Reached from the SDK once render has registered this wrapper as drawAd's interaction
            // listener.
            eventListener.a(adInfo);
        }

        @Override
        public void onAdShow() {
            eventListener.c(adInfo);
        }

        @Override
        public void onVideoPlayStart() {
            // Video events skip the handler and go straight to playListener; they are ignored
            // while no listener is set.
            if (playListener != null)
                playListener.onVideoStart();
        }

        @Override
        public void onVideoPlayPause() {
            if (playListener != null)
                playListener.onVideoPause();
        }

        @Override
        public void onVideoPlayResume() {
            if (playListener != null)
                playListener.onVideoResume();
        }

        @Override
        public void onVideoPlayEnd() {
            if (playListener != null)
                playListener.onVideoCompleted();
        }

        @Override
        public void onVideoPlayError() {
            // The SDK callback carries no detail, so the fixed code 993009 is used.
            if (playListener != null)
                playListener.onVideoError(new ZjAdError(993009, "视频播放出错"));
        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener listener) {
            this.playListener = listener;
        }

        @Override
        public void render() {
            render(null);
        }

        @Override
        public void render(ViewGroup inflateContainer) {
            try {
                // Registering before the view is obtained makes the SDK's show and click callbacks
                // land in onAdShow and onAdClicked of this wrapper.
                drawAd.setAdInteractionListener(this);
                View view = drawAd.getDrawView(activity);
                // With a container, the view replaces whatever it held; with null, as from
                // render(), the caller must take the view from the render-success callback or from
                // getExpressAdView.
                if (inflateContainer != null) {
                    inflateContainer.removeAllViews();
                    inflateContainer.addView(view);
                }
                // Success is reported at once because getDrawView returns the view synchronously,
                // though its size may still be 0 until it is laid out.
                eventListener.a(view);
            } catch (Throwable e) {
                Logger2.warn(LOG_TAG, "render error", e);
                // Any throw becomes a render failure with code 993006 and an empty message.
                eventListener.a(adInfo, 993006, "");
            }
        }

        @Override
        public void setExpressInteractionListener(ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener listener) {
            this.interactionListener = listener;
        }

        @Override
        public void setVideoSoundEnable(boolean enable) {
        }

        @Override
        public void setCanInterruptVideoPlay(boolean enable) {
        }
    }
}
