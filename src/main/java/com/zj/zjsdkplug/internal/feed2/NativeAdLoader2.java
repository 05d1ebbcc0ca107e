/*
 * Loads native express ads from the ad SDK's NativeExpressAD for one slot and wraps each returned
 * view as a ZjNativeAd. loadAd builds the request from SplashSizeConfig, and results come back
 * through a single NativeAdListener2, which fills the ads list and reports success or failure to
 * the AdLoadListener. Each NativeAdWrapper renders its SDK view into a caller's container. It
 * turns SDK callbacks into AdEventListener calls, which post numbered messages to a main-looper
 * Handler that forwards them to the caller's FeedFullVideoAdInteractionListener. All wrappers from
 * one load share the same NativeAdListener2, so its single callback field decides which wrapper
 * receives click, close, show and render events.
 */
package com.zj.zjsdkplug.internal.feed2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.SplashSizeConfig;
import com.zj.zjsdkplug.internal.probe.StatusProber;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class NativeAdLoader2 extends BidResultHandler implements AdListProvider<List<ZjNativeAd>> {
    private static final String TAG = "";
    /**
     * Holds the wrappers from the latest onADLoaded with a non-empty list; it stays null until one
     * arrives, and getAds returns this same list.
     */
    private LinkedList<ZjNativeAd> ads;
    /**
     * Held weakly so a pending load does not keep the Activity alive; loadAd checks it before use.
     */
    private final WeakReference<Activity> activityRef;
    private final SplashSizeConfig config;
    /**
     * Created in loadAd and handed to every wrapper, so the SDK's ad callbacks and the wrappers'
     * interaction bridge meet in this one object.
     */
    private NativeAdListener2 adListener;

    public NativeAdLoader2(Activity activity, AdLoadListener adRequest, String posId
            , AdSlot2 callback, SplashSizeConfig config) {
        super(adRequest, posId, callback);
        this.activityRef = new WeakReference<>(activity);
        this.config = config;
    }

    @Override
    public void loadAd() {
        // Without a load listener no result could be delivered, so the request is skipped with no
        // report at all.
        if (this.adRequest == null) {
            return;
        }
        // A missing or finishing Activity fails the load at once with code 992012, before any SDK
        // object is built.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            this.adRequest.onLoadFail(callback, 992012, "Activity为空或Finished");
            return;
        }
        // Any Throwable from building or starting the SDK request is logged and reported with code
        // 992002 instead of escaping to the caller.
        try {
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(!config.soundOn)
                    .setAutoPlayPolicy(1)
                    .setDetailPageMuted(false)
                    .build();
            adListener = new NativeAdListener2();
            // createAdSize supplies the view size and callback.placementId the SDK slot; the
            // listener receives every load, exposure, click and render callback.
            NativeExpressAD adLoader = new NativeExpressAD(activityRef.get()
                    , createAdSize(), callback.placementId, adListener);
            adLoader.setVideoOption(videoOption); // 广点通配置
            adLoader.setMaxVideoDuration(60);
            // 请求的广告条数，未配置时为 1，最多 3 条
            adLoader.loadAD(config.position != 0 ? Math.min(config.position, 3) : 1);
        } catch (Throwable error) {
            Logger2.error(TAG + "-502", "loadAD error", error);
            if(this.adRequest != null) {
                LoadErrorReporter.report(error
                        , "-502_", this.adRequest, callback, 992002);
            }
        }
    }

    @Override
    public List<ZjNativeAd> getAds() {
        return ads;
    }

    /**
     * Starts from width -1 and height -2 and replaces each with the configured value only when it
     * is positive. Example: a size of 300 by 0 gives ADSize(300, -2); a null size keeps both
     * defaults.
     */
    private ADSize createAdSize() {
        int width = -1;
        int height = -2;
        ZjSize config = this.config.size;
        if (config != null) {
            if (config.getWidth() > 0) {
                width = config.getWidth();
            }
            if (config.getHeight() > 0) {
                height = config.getHeight();
            }
        }
        return new ADSize(width, height);
    }

    /**
     * Receives SDK load callbacks for the whole loader and per-ad callbacks for every view; per-ad
     * events go to callback, which is null until some wrapper registers one.
     */
    private class NativeAdListener2 implements com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener {
        public AdInteractionListener callback;

        /**
         * Synchronized because setExpressInteractionListener may run on another thread than the
         * SDK callbacks; each call replaces the previous callback, so the most recent wrapper
         * receives events from all views.
         */
        private synchronized void setCallback(AdInteractionListener callback) {
            this.callback = callback;
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            if (NativeAdLoader2.this.adRequest == null) {
                return;
            }
            // A fresh list is built only for a non-empty result; a null or empty list falls
            // through to the failure check below.
            if (list != null && list.size() > 0) {
                NativeAdLoader2.this.ads = new LinkedList<>();
                for (NativeExpressADView item : list) {
                    // With position 0 only the first ad is kept, matching the single ad requested
                    // in loadAd.
                    if (NativeAdLoader2.this.config.position == 0
                            && NativeAdLoader2.this.ads.size() > 0) {
                        break;
                    }
                    // A wrapper that throws while being built is logged and skipped, so one bad
                    // view does not drop the rest.
                    try {
                        NativeAdLoader2.this.ads.add(new NativeAdWrapper(
                                NativeAdLoader2.this.callback, NativeAdLoader2.this.posId
                                , item, NativeAdLoader2.this.adListener));
                    } catch (Throwable error) {
                        Logger2.error(TAG + "-502", "unknown error", error);
                    }
                }
            }
            // Reports 992008 when nothing usable was wrapped, which includes the case where every
            // wrapper constructor threw.
            if (NativeAdLoader2.this.ads == null || NativeAdLoader2.this.ads.isEmpty()) {
                NativeAdLoader2.this.adRequest.onLoadFail(NativeAdLoader2.this.callback, 992008
                        , "渠道返回为空");
                return;
            }
            // 广告加载成功
            NativeAdLoader2.this.adRequest.onLoadSuccess(NativeAdLoader2.this.callback, NativeAdLoader2.this);
        }

        @Override
        public void onNoAD(AdError adError) {
            // The SDK error is both returned to the load listener and sent separately through
            // AdReporter with the same code and message.
            if (NativeAdLoader2.this.adRequest != null) {
                NativeAdLoader2.this.adRequest.onLoadFail(NativeAdLoader2.this.callback, adError.getErrorCode()
                        , adError.getErrorMsg());
                AdReporter.reportError(NativeAdLoader2.this.callback, AdReporter.EVENT_ERROR
                        , adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        /**
         * Each per-ad callback below is forwarded only when a wrapper has registered through
         * setCallback; events before that are dropped.
         */
        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            if (this.callback != null) {
                this.callback.onAdClick();
            }
        }

        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            if (this.callback != null) {
                this.callback.onAdClose();
            }
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            if (this.callback != null) {
                this.callback.onAdShow();
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            if (this.callback != null) {
                this.callback.onRenderFail();
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            if (this.callback != null) {
                this.callback.onRenderSuccess();
            }
        }
    }

    /**
     * Adapts one NativeExpressADView to ZjNativeAd. Events take the path SDK callback,
     * AdInteractionListener, eventListener, messageHandler, videoListener, with the last hop on
     * the main looper.
     */
    private static class NativeAdWrapper extends BaseAdView implements ZjNativeAd
            , NativeExpressMediaListener {
        // 原始数据
        private final AdSlot2 adData;
        private final NativeAdListener2 listener;
        // 用于展示
        private NativeExpressADView expressView;
        private boolean rendered;
        /**
         * The caller's latest container; it is what getExpressAdView returns and what every
         * videoListener callback receives.
         */
        private ViewGroup container;
        private FeedFullVideoAdInteractionListener videoListener;
        public NativeAdWrapper(AdSlot2 adData
                , String posId, NativeExpressADView expressView
                , NativeAdListener2 listener) {
            super(posId, 5);
            this.adData = adData;
            this.expressView = expressView;
            this.listener = listener;
            {
                // Only download-type slots get the shared download confirmation listener.
                if(this.adData.downloadInfo.isDownload()) {
                    expressView.setDownloadConfirmListener(DownloadConfirmHolder.confirmListener);
                }
                // Bound to the main looper, so videoListener is always called on the UI thread no
                // matter which thread posted. The cases 3, 4, 5, 6 and 10 match the codes sent by
                // eventListener below.
                messageHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        switch (msg.what) {
                            case 3:
                                if(videoListener != null) {
                                    // Falls back to 993001 when msg.obj cannot be read as a
                                    // ZjAdError. Example: a null obj throws NullPointerException
                                    // on the first read, giving ZjAdError(993001,
                                    // "NullPointerException").
                                    int errorCode = 993001;
                                    String errorMsg;
                                    try {
                                        errorCode = ((ZjAdError) msg.obj).getErrorCode();
                                        errorMsg = ((ZjAdError) msg.obj).getErrorMsg();
                                    } catch (Throwable error) {
                                        errorMsg = error.getClass().getSimpleName();
                                    }
                                    videoListener.onRenderFail(container
                                            , new ZjAdError(errorCode, errorMsg));
                                }
                                break;
                            case 4:
                                if(videoListener != null) { // 渲染成功
                                    // The two zeros are passed as the width and height arguments;
                                    // no measured size is reported here.
                                    videoListener.onRenderSuccess(container, 0
                                            , 0);
                                }
                                break;
                            case 5:
                                if(videoListener != null) {
                                    videoListener.onAdShow(container, 0);
                                }
                                break;
                            case 6:
                                if(videoListener != null) {
                                    videoListener.onAdClicked(container, 0);
                                }
                                break;
                            case 10:
                                if(videoListener != null) {
                                    videoListener.onZjAdClose();
                                }
                                break;
                        }
                        super.handleMessage(msg);
                    }
                };
                // Turns the wrapper's events into base-class handling plus a message for the
                // main-looper handler; onRendered and onClose skip the base-class step.
                eventListener = new AdEventListener() {
                    @Override
                    public void onClick(AdSlot2 callback) {
                        NativeAdWrapper.this.handleClick(callback);
                        NativeAdWrapper.this.sendMessage(NativeAdWrapper.this.messageHandler
                                , 6);
                    }

                    @Override
                    public void onClose(AdSlot2 callback) {
                        NativeAdWrapper.this.sendMessage(NativeAdWrapper.this.messageHandler
                                , 10);
                    }

                    @Override
                    public void onShow(AdSlot2 callback) {
                        NativeAdWrapper.this.handleShow(callback);
                        NativeAdWrapper.this.sendMessage(NativeAdWrapper.this.messageHandler
                                , 5);
                        // A show sends both report events 2 and 3 for the slot, in that order.
                        AdReporter.reportEvent(callback, 2);
                        AdReporter.reportEvent(callback, 3);
                    }

                    @Override
                    public void onRendered(View feedAdRoot) {
                        NativeAdWrapper.this.sendMessage(NativeAdWrapper.this.messageHandler
                                , 4, feedAdRoot);
                    }

                    @Override
                    public void onError(AdSlot2 callback, int code, String msg) {
                        // The base class handles the render failure first, then the message
                        // carries the normalized text to videoListener through case 3.
                        NativeAdWrapper.this.handleRenderFail(callback, code, msg);
                        NativeAdWrapper.this.sendMessage(NativeAdWrapper.this.messageHandler
                                , 3, new ZjAdError(code, NameNormalizer.normalize(msg)));
                    }
                };
            }
        }

        @Override
        public int getECPM() {
            // Clamps the probed price at zero, so a negative probe result is reported as 0.
            return Math.max(0, StatusProber.probe(null, adData).get());
        }

        /**
         * Called from the close bridge before onClose is sent; nulling expressView afterwards lets
         * the SDK view be released even if its destroy throws.
         */
        private final void destroy() {
            if(expressView != null) { // 销毁信息流广告
                try {
                    expressView.destroy();
                } catch (Throwable error) {
                    Logger2.error(TAG + "-502", "destroy error", error);
                }
            }
            this.expressView = null;
        }

        @Override
        public void render(ViewGroup container) {
            this.container = container;
            // The SDK render runs once per wrapper; later calls only reattach the view to the
            // given container.
            if(!rendered) {
                try {
                    // Pattern type 2 registers this wrapper as media listener and preloads the
                    // video; onVideoCached then calls render again once the material is cached.
                    if(expressView.getBoundData().getAdPatternType() == 2) {
                        expressView.setMediaListener(this);
                        expressView.preloadVideo();
                    }
                    expressView.render();
                    rendered = true;
                } catch (Throwable e) {
                    Logger2.trace(e);
                    AdErrorReporter.report(e, eventListener, adData, 993006);
                }
            }
            // The view is already the container's first child, so the container is left as it is
            // and onRendered is not sent again.
            if(container.getChildCount() > 0 && container.getChildAt(0) == expressView) {
                return;
            }
            try {
                // The container is cleared first so the ad view is its only child; failures here
                // are ignored so the attach below is still tried.
                container.removeAllViews();
            } catch (Throwable ignored) {
            }
            try {
                // A View can have only one parent, so the view is detached from any earlier
                // container before being added to this one.
                ViewParent parent = expressView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(expressView);
                }
            } catch (Throwable ignored) {
            }
            try {
                container.addView(expressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // onRendered posts message 4, which becomes videoListener.onRenderSuccess with
                // this container.
                eventListener.onRendered(expressView);
            } catch (Throwable error) {
                AdErrorReporter.report(error, eventListener, adData, 993006);
            }
        }

        @Override
        public View getExpressAdView() {
            // Returns the host container, not the SDK view, so it is null until render has been
            // called.
            return this.container;
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        }

        /**
         * Stores the caller's listener and makes this wrapper the receiver of the shared SDK
         * listener's per-ad events, replacing whichever wrapper registered before.
         */
        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener expressInteractionListener) {
            this.videoListener = expressInteractionListener;
            this.listener.setCallback(new AdInteractionListener() {
                @Override
                public void onAdClick() {
                    NativeAdWrapper.this.eventListener.onClick(NativeAdWrapper.this.adData);
                }

                @Override
                public void onAdClose() {
                    // The SDK view is destroyed before onClose is sent, so a render call after
                    // close has no view to show.
                    NativeAdWrapper.this.destroy();
                    NativeAdWrapper.this.eventListener.onClose(NativeAdWrapper.this.adData);
                }

                @Override
                public void onAdShow() {
                    NativeAdWrapper.this.eventListener.onShow(NativeAdWrapper.this.adData);
                }

                @Override
                public void onRenderFail() {
                    // A render failure reported by the SDK reaches the caller as code 993006 with
                    // the fixed message onRenderFail.
                    NativeAdWrapper.this.eventListener
                            .onError(NativeAdWrapper.this.adData, 993006
                                    , "onRenderFail");
                }

                @Override
                public void onRenderSuccess() {
                }
            });
        }

        @Override
        public void onResume() {

        }

        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, com.qq.e.comm.util.AdError adError) {
            // The SDK code and message are joined into one string, for example code 100 and
            // message timeout give "100|timeout", while the error sent to the caller uses 993006.
            eventListener.onError(adData, 993006
                    , adError.getErrorCode() + "|" + adError.getErrorMsg());
            AdReporter.reportError(adData, AdReporter.EVENT_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            // 视频素材加载完成，可以播放了
            if(nativeExpressADView != null) {
                // Renders the cached view directly through the SDK; the rendered flag and the
                // container are not touched here.
                nativeExpressADView.render();
            }
        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener videoListener) {
        }

        @Override
        public void onZjAdLoaded() {

        }

        @Override
        public void onZjAdShow() {

        }

        @Override
        public void onZjAdClicked() {

        }

        @Override
        public void onZjAdError(ZjAdError adError) {

        }
    }

    /**
     * Bridge from the loader-wide SDK listener to one wrapper; each wrapper installs its own
     * implementation through setExpressInteractionListener.
     */
    public interface AdInteractionListener {
        void onAdClick();

        void onAdClose();

        void onAdShow();

        void onRenderFail();

        void onRenderSuccess();
    }

}
