/*
 * Loads native feed ads from the ZjDsp feed provider and wraps each returned ad as a ZjNativeAd
 * for the caller. loadAd builds the provider with the current Activity, applies size, app id and
 * download-confirm settings, and requests a count derived from slot.position. The provider then
 * calls back onFeedAdLoaded or onFeedAdLoadFailed, which report to the AdLoadListener held by the
 * base class. Each wrapped FeedAdItem renders in two passes: render starts the provider's render,
 * and the render-success callback stores the view and calls render again to attach it. Ad events
 * flow from provider callbacks through an AdEventListener into a main-looper Handler that forwards
 * them to the caller's interaction listener.
 */
package com.zj.zjsdkplug.internal.feed2;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zj.zjdsp.ad.ZjDspFeedAd;
import com.zj.zjdsp.ad.ZjDspFeedAdListener;
import com.zj.zjdsp.ad.ZjDspFeedAdProvider;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.internal.ad3.AdLoader;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.config.manager.AdConfigManager;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.probe.StatusProber;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.model.SplashSizeConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 信息流
 */
public class FeedAdLoader extends BidResultHandler implements ZjDspFeedAdProvider.FeedAdProviderListener, AdListProvider<List<ZjNativeAd>> {

    public static final String TAG = "-505";

    /**
     * Stays null until onFeedAdLoaded runs and is replaced by a new list on each load, so getAds
     * returns null before the first successful callback.
     */
    public LinkedList<ZjNativeAd> feedAds;

    /**
     * Held weakly so a pending load does not keep the Activity alive; loadAd fails the request if
     * it has been cleared or is finishing.
     */
    public final WeakReference<Activity> activityRef;

    public final SplashSizeConfig slot;

    public FeedAdLoader(Activity activity, @NonNull final AdLoadListener adRequest, String posId, @NonNull AdSlot2 callback, SplashSizeConfig slot) {
        super(adRequest, posId, callback);
        activityRef = new WeakReference<>(activity);
        this.slot = slot;
    }

    @Override
    public void loadAd() {
        // Without a load listener there is nowhere to report results, so the request is dropped
        // silently.
        if (super.adRequest == null) {
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            super.adRequest.onAdFailed(super.callback, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        try {
            ZjDspFeedAdProvider feedAdProvider;
            // If the three-argument constructor throws, the class is looked up by name and its
            // four-argument constructor is used instead, which also receives posId.
            try {
                feedAdProvider = new ZjDspFeedAdProvider(activityRef.get(), super.callback.slotId, this);
            } catch (Throwable t) {
                //直接构造失败时通过反射创建
                Class<?> clz = Class.forName("com.zj.zjdsp.ad.ZjDspFeedAdProvider");
                feedAdProvider = (ZjDspFeedAdProvider) clz.getConstructor(Activity.class, String.class, String.class, ZjDspFeedAdProvider.FeedAdProviderListener.class)
                        .newInstance(activityRef.get(), super.posId, super.callback.slotId, this);
            }

            //广告尺寸配置
            ZjDspSize size;
            // With no configured size the provider is given 0 by 0.
            if (slot.size != null) {
                size = new ZjDspSize(slot.size.getWidth(), slot.size.getHeight());
            } else {
                size = new ZjDspSize(0, 0);
            }
            feedAdProvider.setAdSize(size);

            //应用id为空使用默认值
            String appId = super.callback.extras.getString("app_id");
            // The app id falls back in order: the extras key app_id, then pm_app_id, then the
            // value of config slot 10. It is applied only if StringUtils2 accepts it, and a
            // failing setAppId is ignored so the load still proceeds.
            if (TextUtils.isEmpty(appId)) {
                appId = super.callback.extras.getString("pm_app_id");
            }
            if (TextUtils.isEmpty(appId)) {
                appId = AdConfigManager.getInstance().getConfig().getSlot(10).value;
            }
            if (StringUtils2.isValid(appId)) {
                try {
                    feedAdProvider.setAppId(appId);
                } catch (Throwable ignored) {
                }
            }

            int adnum;
            // Request count: position 0 asks for one ad, and any other position asks for at least
            // three, e.g. 2 gives 3 and 5 gives 5.
            if (slot.position == 0) {// 为0时只请求1条
                adnum = 1;
            } else {
                adnum = Math.max(slot.position, 3);
            }

            try {
                // A download_confirm value of 1 turns confirmation on; any other value or a
                // missing key (default 0) turns it off, and a provider that rejects the call is
                // ignored.
                feedAdProvider.isDownloadConfirm(super.callback.extras.getInt("download_confirm", 0) == 1);
            } catch (Throwable ignored) {
            }

            feedAdProvider.loadAd(adnum);
        } catch (Throwable t) {
            Logger2.error(TAG, "loadConfigFeedAd error", t);
            LoadErrorReporter.report(t, "-505_", super.adRequest, super.callback, 992002);
        }
    }

    @Override
    public void onFeedAdLoaded(List<ZjDspFeedAd> list) {
        if (super.adRequest == null) {
            return;
        }
        // A null or empty list is reported as a failure with code 992008.
        if (list == null || list.size() <= 0) {
            super.adRequest.onAdFailed(super.callback, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            return;
        }
        feedAds = new LinkedList<>();
        for (ZjDspFeedAd ad : list) {
            // With position 0 only the first successfully wrapped ad is kept, matching the
            // single-ad request; e.g. three returned ads give a list of one.
            if ((slot.position == 0) && (feedAds.size() > 0)) {
                break;
            }
            try {
                feedAds.add(new FeedAdItem(super.callback, super.posId, ad));
            } catch (Throwable t) {
                Logger2.error(TAG, "unknown error", t);
            }
        }
        // If every wrap failed the list is empty and the same 992008 failure is sent; otherwise
        // the loader itself is passed as the result, and the caller reads the ads through getAds.
        if (feedAds == null || feedAds.isEmpty()) {
            super.adRequest.onAdFailed(super.callback, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        } else {
            super.adRequest.onAdLoaded(super.callback, this);
        }
    }

    @Override
    public void onFeedAdLoadFailed(ZjDspAdError error) {
        // The provider's error goes to the listener and is also reported through AdReporter as an
        // error event; with no listener neither happens.
        if (super.adRequest != null) {
            super.adRequest.onAdFailed(super.callback, error.getErrorCode(), error.getErrorMsg());
            //自家上报
            AdReporter.report(super.callback, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public List<ZjNativeAd> getAds() {
        return feedAds;
    }

    //内部类，实现信息流广告接口
    public static class FeedAdItem extends com.zj.zjsdkplug.internal.ad3.BaseAdView implements ZjNativeAd, ZjDspFeedAdListener {
        public final ZjDspFeedAd feedAd;
        public final AdSlot2 adInfo;

        //渲染成功后得到的广告视图
        public View expressView;

        /**
         * Set by setExpressInteractionListener; every handler case checks it for null, so events
         * arriving before it is set are dropped.
         */
        public ZjNativeAd.FeedFullVideoAdInteractionListener interactionListener;
        /**
         * False until the provider reports a successful render; it switches render from starting a
         * render to attaching expressView.
         */
        public boolean rendered;
        /**
         * The last container passed to render; every interaction callback receives it, and
         * getExpressAdView returns it.
         */
        public ViewGroup container;

        public FeedAdItem(AdSlot2 callback, String posId, final ZjDspFeedAd feedAd) {
            super(posId, 5);
            this.adInfo = callback;
            this.feedAd = feedAd;
            // The interaction listener is only called from this Handler, on the main thread: 6 is
            // a click, 3 a render failure, 4 a render success, 5 a show and 10 a close.
            super.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 6:
                            if (interactionListener != null) {
                                interactionListener.onAdClicked(container, 0);
                            }
                            break;
                        case 3:
                            if (interactionListener != null) {
                                int code = 993001;
                                String msgInfo = "";
                                // msg.obj is expected to be a ZjAdError; if reading it throws,
                                // code stays 993001 and the message becomes the exception's simple
                                // class name, e.g. a null obj yields NullPointerException.
                                try {
                                    code = ((ZjAdError) msg.obj).getErrorCode();
                                    msgInfo = ((ZjAdError) msg.obj).getErrorMsg();
                                } catch (Throwable t) {
                                    msgInfo = t.getClass().getSimpleName();
                                }
                                interactionListener.onRenderFail(container, new ZjAdError(code, msgInfo));
                            }
                            break;
                        case 4:
                            if (interactionListener != null) {
                                interactionListener.onRenderSuccess(container, 0, 0);
                            }
                            break;
                        case 5:
                            if (interactionListener != null) {
                                interactionListener.onAdShow(container, 0);
                            }
                            break;
                        case 10:
                            if (interactionListener != null) {
                                interactionListener.onZjAdClose();
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };

            // Bridges provider events to the Handler; clicks and shows are also reported via
            // reportClick and reportShow, and errors via reportFailure, before the message is
            // sent.
            super.eventListener = new AdEventListener() {
                @Override
                public void onAdClicked(AdSlot2 adLoader) {
                    reportClick(adLoader);
                    sendToHandler(handler, 6);
                }

                @Override
                public void onAdClosed(AdSlot2 adLoader) {
                    sendToHandler(handler, 10);
                }

                @Override
                public void onAdShown(AdSlot2 adLoader) {
                    reportShow(adLoader);
                    sendToHandler(handler, 5);

                    // Besides the show message, two further AdReporter events, 2 and 3, are
                    // recorded on each onAdShown call.
                    AdReporter.report(adLoader, 2);
                    AdReporter.report(adLoader, 3);
                }

                @Override
                public void onRenderSuccess(View view) {
                    postMessage(handler, 4, view);
                }

                @Override
                public void onAdError(AdSlot2 callback, int code, String message) {
                    reportFailure(callback, code, message);
                    // The error text is passed through NameNormalizer before it reaches the
                    // interaction listener.
                    postMessage(handler, 3, new ZjAdError(code, NameNormalizer.normalize(message)));
                }
            };
        }

        @Override
        public void render(ViewGroup container) {
            // The container is stored first because the provider's render-success callback calls
            // render(container) again with it.
            this.container = container;
            //未渲染时先发起渲染，渲染成功后再挂载视图
            if (!rendered) {
                try {
                    // This item must be registered as listener before render() so
                    // onFeedAdRenderSucceed reaches it; a throw here is reported as error 993006
                    // through eventListener.
                    feedAd.setAdListener(this);
                    feedAd.render();
                } catch (Throwable t) {
                    Logger2.logThrowable(t);
                    AdErrorReporter.report(t, eventListener, adInfo, 993006);
                }
            } else {
                // Otherwise the container is cleared and expressView is detached from any previous
                // parent before being added, since an Android View can have only one parent and
                // addView throws if it already has one.
                try {
                    try {
                        // If the container already shows expressView as its first child, only the
                        // success event is repeated, avoiding a remove and re-add.
                        if (container.getChildCount() > 0) {
                            if (container.getChildAt(0) == expressView) {
                                eventListener.onRenderSuccess(container);
                                return;
                            }
                        }
                        //清空
                        container.removeAllViews();
                    } catch (Throwable t) {
                    }

                    //adView parent
                    if (expressView.getParent() != null) {
                        ((ViewGroup) expressView.getParent()).removeView(expressView);
                    }
                    //add
                    container.addView(expressView);
                    eventListener.onRenderSuccess(container);
                } catch (Throwable t) {
                    // Any failure while attaching the view is reported as error 993006.
                    AdErrorReporter.report(t, eventListener, adInfo, 993006);
                }
            }
        }

        @Override
        public void setExpressInteractionListener(ZjNativeAd.FeedFullVideoAdInteractionListener interactionListener) {
            this.interactionListener = interactionListener;
        }

        @Override
        public void onFeedAdShow(ZjDspFeedAd feedAd) {
            // Each provider callback is routed through eventListener, so reporting and the
            // hand-off to the main-thread Handler happen in one place.
            eventListener.onAdShown(adInfo);
        }

        @Override
        public void onFeedAdClicked(ZjDspFeedAd feedAd) {
            eventListener.onAdClicked(adInfo);
        }

        @Override
        public void onFeedAdDismissed(ZjDspFeedAd feedAd) {
            eventListener.onAdClosed(adInfo);
        }

        @Override
        public void onFeedAdError(ZjDspFeedAd feedAd, ZjDspAdError error) {
            eventListener.onAdError(adInfo, error.getErrorCode(), error.getErrorMsg());
        }

        @Override
        public void onFeedAdRenderFail(ZjDspFeedAd feedAd, ZjDspAdError error) {
            // Render failures take the same error path as other ad errors and are additionally
            // reported through AdReporter as an error event.
            eventListener.onAdError(adInfo, error.getErrorCode(), error.getErrorMsg());
            //自家上报
            AdReporter.report(adInfo, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getErrorMsg());
        }

        @Override
        public void onFeedAdRenderSucceed(ZjDspFeedAd feedAd, View view) {
            //渲染成功
            try {
                // The view is stored and rendered is set before render is called again, so that
                // call takes the attach branch using the container saved by the first call.
                this.expressView = view;
                rendered = true;
                render(container);
            } catch (Throwable t) {
                Logger2.error(TAG, "addView error", t);
            }
        }

        @Override
        public View getExpressAdView() {
            // Returns the container passed to render, not the provider's view; it is null until
            // render is called.
            return container;
        }

        @Override
        public int getECPM() {
            // The probed value is clamped, so a negative result becomes 0.
            return Math.max(0, StatusProber.probe(null, adInfo).get());
        }

        /**
         * This hook and the remaining ZjNativeAd hooks have empty bodies here, so calls to them
         * have no effect on the provider ad.
         */
        @Override
        public void onResume() {
        }

        @Override
        public void onZjAdError(ZjAdError zjAdError) {

        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener feedVideoPlayListener) {

        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterruptVideo) {

        }

        @Override
        public void onZjAdClicked() {

        }

        @Override
        public void onZjAdLoaded() {

        }

        @Override
        public void onZjAdShow() {

        }
    }
}
