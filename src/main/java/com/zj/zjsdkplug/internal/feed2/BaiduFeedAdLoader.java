/*
 * Loads native feed ads through the Baidu SDK's BaiduNativeManager and wraps each returned
 * NativeResponse in a BaiduFeedAd that can be rendered into a host ViewGroup. loadAd starts the
 * request with this loader as the SDK listener, so results arrive in onNativeLoad, onNoAd or
 * onNativeFail, which report to adRequest; on success the listener can read the wrapped ads
 * through getAds. BaiduFeedAd builds a FeedNativeView on its first successful render and registers
 * the container for interaction. SDK callbacks then pass through adListener, which does reporting
 * and posts messages to a main-looper Handler that forwards them to interactionListener.
 */
package com.zj.zjsdkplug.internal.feed2;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.StyleParams;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.model.SplashSizeConfig;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.probe.StatusProber;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as its own SDK feed listener and as the ad-list provider handed to adRequest.onLoaded, so
 * one instance covers a single request and its results.
 */
public class BaiduFeedAdLoader extends BidResultHandler implements BaiduNativeManager.FeedAdListener, AdListProvider<List<ZjNativeAd>> {
    /**
     * Stays null until onNativeLoad gets a non-empty list, so getAds returns null before then;
     * each successful load replaces the list.
     */
    public LinkedList<ZjNativeAd> ads;

    /**
     * Held weakly so a pending request does not keep the activity alive; loadAd reads it again to
     * check that it still exists.
     */
    public final WeakReference<Activity> activity;

    /**
     * Only its position is read here, to limit how many responses get wrapped.
     */
    public final SplashSizeConfig options;
    /**
     * Used as the log tag; LoadErrorReporter gets its own "-506_" prefix string.
     */
    public static final String ERROR_CODE = "-506";

    @Override
    public void loadAd() {
        // With no load listener there is nobody to tell about success or failure, so nothing is
        // requested.
        if (adRequest == null) return;
        // The manager is built from this activity, so a missing or finishing one is rejected up
        // front with 992012 rather than starting a request.
        if (activity.get() == null || activity.get().isFinishing()) {
            adRequest.onError(callback, 992012, "Activity为空或Finished");
            return;
        }
        try {
            BaiduNativeManager baiduNativeManager = new BaiduNativeManager(activity.get(), callback.appId);
            // The app sid is set only when init_switch is 1 and the sid has text; otherwise the
            // manager uses just callback.appId.
            if (callback.config.getInt("init_switch") == 1) {
                String sid = callback.config.getString("app_sid");
                if (StringUtils2.hasText(sid)) {
                    baiduNativeManager.setAppSid(sid);
                }
            }
            // The download confirm policy is 2 when download confirmation is configured and 3
            // otherwise; passing this as the listener sends the result to onNativeLoad, onNoAd or
            // onNativeFail.
            baiduNativeManager.loadFeedAd(new RequestParameters.Builder().downloadAppConfirmPolicy(
                    callback.config.isDownloadConfirm() ? 2 : 3
            ).build(), this);
        } catch (Throwable e) {
            // Any throwable while building or starting the request is logged and reported with
            // 992002 through LoadErrorReporter.
            Logger2.error(ERROR_CODE, "loadConfigFeedAd error", e);
            LoadErrorReporter.report(e, "-506_", adRequest, callback, 992002);
        }

    }

    @Override
    public List<ZjNativeAd> getAds() {
        return ads;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (adRequest == null) return;
        // A null or empty list is reported as 992008, the same code used below when every wrap
        // fails.
        if (list == null || list.size() <= 0) {
            adRequest.onError(callback, 992008, "渠道返回为空");
            return;
        }
        ads = new LinkedList<>();
        for (NativeResponse ad : list) {
            // position 0 keeps only the first ad
            if (options.position == 0 && ads.size() > 0) {
                break;
            }
            // A response that fails to wrap is logged and skipped, and the rest of the list is
            // still processed.
            try {
                ads.add(new BaiduFeedAd(callback, posId, ad));
            } catch (Throwable e) {
                Logger2.error(ERROR_CODE, "unknown error", e);
            }
        }
        // If each wrap threw, the list is empty and the load is treated as an empty channel
        // result.
        if (ads.isEmpty()) {
            adRequest.onError(callback, 992008, "渠道返回为空");
            return;
        }
        // The loader itself is passed so the listener can fetch the ads through getAds.
        adRequest.onLoaded(callback, this);
    }

    @Override
    public void onNoAd(int code, String message) {
        // Forwards the SDK code and message unchanged to the listener and also reports them as an
        // error event; onNativeFail does the same.
        if (adRequest != null) {
            adRequest.onError(callback, code, message);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, code, message);
        }
    }

    @Override
    public void onNativeFail(int code, String message) {
        if (adRequest != null) {
            adRequest.onError(callback, code, message);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, code, message);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onLpClosed() {
    }

    /**
     * adRequest, posId and callback go to the superclass, which supplies the fields of the same
     * names used above.
     */
    public BaiduFeedAdLoader(Activity activity, AdLoadListener adRequest, String posId, AdSlot2 callback, SplashSizeConfig options) {
        super(adRequest, posId, callback);
        this.activity = new WeakReference<>(activity);
        this.options = options;
    }

    /**
     * Wraps one NativeResponse and acts as its interaction and dislike listener, so SDK click,
     * exposure and dislike calls arrive at the methods below.
     */
    public static class BaiduFeedAd extends BaseAdView implements ZjNativeAd, NativeResponse.AdInteractionListener,
            NativeResponse.AdDislikeListener {
        public final AdSlot2 adSlot;
        public NativeResponse response;
        public ViewGroup container;
        public FeedNativeView feedView;
        /**
         * Becomes true once the FeedNativeView has been built and styled; render uses it to build
         * that view only once.
         */
        public boolean expose;
        /**
         * May be null; each handler case checks it when the message is handled, so events before
         * it is set are dropped.
         */
        public ZjNativeAd.FeedFullVideoAdInteractionListener interactionListener;

        @Override
        public int getECPM() {
            // The probed value is clamped at zero, so a negative result gives an eCPM of 0.
            return Math.max(0, StatusProber.probe(null, adSlot).get());
        }

        /**
         * Clears and hides the container, detaches the native view and drops the view and
         * response; errors from the container are logged and do not stop the rest.
         */
        public final void destroy() {
            if (container != null) {
                try {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                } catch (Throwable e) {
                    Logger2.error(ERROR_CODE, "container error", e);

                }

            }
            // The native view's parent may not be the container, so it is removed from whatever
            // parent it has.
            if (feedView != null && feedView.getParent() != null) {
                try {
                    ((ViewGroup) feedView.getParent()).removeView(feedView);
                } catch (Throwable e) {
                }
            }
            feedView = null;
            response = null;
        }

        @Override
        public void render(ViewGroup adContainer) {
            // Kept in the field so getExpressAdView and the handler callbacks refer to the last
            // container rendered into.
            final ViewGroup container = this.container = adContainer;
            boolean confirm = adSlot.config.isDownloadConfirm();
            // The native view is built once; every successful call attaches it to the container
            if (!expose) {
                try {
                    feedView = new FeedNativeView(adContainer.getContext());
                    if (feedView.getParent() != null)
                        ((ViewGroup) feedView.getParent()).removeView(feedView);
                    // The cast assumes the SDK delivered an XAdNativeResponse; if not, the
                    // exception is caught below and reported with 993006.
                    feedView.setAdData((XAdNativeResponse) response);
                    StyleParams.Builder builder = new StyleParams.Builder()
                            .setBrandFontTypeFace(Typeface.create(Typeface.MONOSPACE,
                                    Typeface.BOLD_ITALIC));
                    builder.setShowActionButton(true);
                    builder.setShowDialogFrame(false);
                    builder.setRegionClick(false);
                    builder.setShowDownloadInfo(false);
                    // These values replace the defaults just set: confirmation hides the action
                    // button and shows the dialog frame, region click and download info, and the
                    // else branch repeats the defaults.
                    if (confirm) {
                        builder.setShowActionButton(false).setShowDialogFrame(true)
                                .setRegionClick(true).setShowDownloadInfo(true);
                    } else {
                        builder.setShowActionButton(true).setShowDialogFrame(false)
                                .setRegionClick(false).setShowDownloadInfo(false);
                    }
                    feedView.changeViewLayoutParams(builder.build());
                    // Set only after every build step succeeds, so a failed build is tried again
                    // on the next render.
                    expose = true;
                } catch (Throwable e) {
                    Logger2.printStackTrace(e);
                    AdErrorReporter.report(e, adListener, adSlot, 993006);
                }
                // The build failure has already been reported, so the view is not attached.
                if (!expose) return;
            }

            try {
                container.removeAllViews();
            } catch (Throwable ignored) {
            }

            try {
                // A View can have only one parent, and addView throws if the view is still
                // attached elsewhere.
                if (feedView.getParent() != null)
                    ((ViewGroup) feedView.getParent()).removeView(feedView);
                container.addView(feedView);
                ArrayList clickViewList = new ArrayList();
                ArrayList creativeViewList = new ArrayList();
                // With download confirmation the container is registered as a click view, otherwise as a creative view
                if (confirm) {
                    clickViewList.add(container);
                } else {
                    creativeViewList.add(container);
                }
                // Passing this as the listener routes the SDK's click, exposure and failure
                // callbacks to onAdClick, onADExposed and onADExposureFailed.
                response.registerViewForInteraction(container, clickViewList,
                        creativeViewList, this);
                // Posts message 4, which the handler turns into onRenderSuccess for the container.
                adListener.onRender(container);
            } catch (Throwable e) {
                AdErrorReporter.report(e, adListener, adSlot, 993006);
            }
        }

        public BaiduFeedAd(AdSlot2 adSlot, String placement, NativeResponse nativeResponse) {
            super(placement, 5);
            this.adSlot = adSlot;
            this.response = nativeResponse;
            // Built on the main looper so interactionListener is always called on the UI thread,
            // whatever thread the SDK calls back on.
            this.handler = new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 10:
                            if (interactionListener != null) {
                                interactionListener.onZjAdClose();
                            }
                            break;
                        case 3:
                            if (interactionListener != null) {
                                // If msg.obj is not a ZjAdError, the code stays 993001 and the
                                // message becomes the exception's class name, such as
                                // ClassCastException.
                                int errorCode = 993001;
                                String errorMsg;
                                try {
                                    errorCode = ((ZjAdError) msg.obj).getErrorCode();
                                    errorMsg = ((ZjAdError) msg.obj).getErrorMsg();
                                } catch (Throwable e) {
                                    errorMsg = e.getClass().getSimpleName();
                                }
                                interactionListener.onRenderFail(container,
                                        new ZjAdError(errorCode, errorMsg));
                            }
                            break;
                        case 4:
                            if (interactionListener != null) {
                                // No measured size is reported; width and height are both passed
                                // as 0.
                                interactionListener.onRenderSuccess(container,
                                        0, 0);
                            }
                            break;
                        case 5:
                            if (interactionListener != null) {
                                interactionListener.onAdShow(container, 0);
                            }
                            break;
                        case 6:
                            if (interactionListener != null) {
                                interactionListener.onAdClicked(container, 0);
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }

            };
            // Maps ad events to handler messages: render 4, exposure 5, click 6, close 10 and
            // error 3; exposure, click and error also go through the base-class reporting first.
            this.adListener = new AdEventListener() {
                @Override
                public void onRender(View view) {
                    postMessage(handler, 4, view);
                }

                @Override
                public void onExpose(AdSlot2 callback) {
                    reportExposure(callback);
                    sendToHandler(handler, 5);
                    // Two separate numbered events are reported for each exposure, after the
                    // exposure report and the show message.
                    AdReporter.reportEvent(callback, 2);
                    AdReporter.reportEvent(callback, 3);
                }

                @Override
                public void onClick(AdSlot2 callback) {
                    reportClick(callback);
                    sendToHandler(handler, 6);
                }

                @Override
                public void onClose(AdSlot2 callback) {
                    sendToHandler(handler, 10);
                }

                @Override
                public void onError(AdSlot2 callback, int code, String msg) {
                    reportFailure(callback, code, msg);
                    // The message is normalized before being wrapped, and the handler later
                    // unwraps it for onRenderFail.
                    postMessage(handler, 3, new ZjAdError(code, NameNormalizer.normalize(msg)));
                }
            };
        }

        @Override
        public void setExpressInteractionListener(ZjNativeAd.FeedFullVideoAdInteractionListener feedFullVideoAdInteractionListener) {
            // Must be set before the SDK events happen, because the handler checks for null and
            // drops any message that arrives earlier.
            this.interactionListener = feedFullVideoAdInteractionListener;
        }

        @Override
        public void onAdClick() {
            adListener.onClick(adSlot);
        }

        @Override
        public void onAdUnionClick() {

        }

        @Override
        public void onADExposed() {
            adListener.onExpose(adSlot);
        }

        @Override
        public void onADExposureFailed(int code) {
            // An exposure failure is sent through onError, so it is reported and reaches
            // interactionListener as onRenderFail.
            adListener.onError(adSlot, code, "onADExposureFailed");
        }

        @Override
        public void onADStatusChanged() {

        }

        @Override
        public void onDislikeClick() {
            // Tears down the views before the close message, so the host gets onZjAdClose after
            // the ad has been removed.
            destroy();
            adListener.onClose(adSlot);
        }

        @Override
        public void onZjAdLoaded() {

        }

        @Override
        public void onZjAdError(ZjAdError zjAdError) {

        }

        @Override
        public void onZjAdShow() {

        }

        @Override
        public void onZjAdClicked() {

        }

        @Override
        public View getExpressAdView() {
            // Returns the container last passed to render, which is null before the first render.
            return container;
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onZjVideoPlayListener(final ZjNativeAd.FeedVideoPlayListener feedVideoPlayListener) {

        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {

        }
    }
}
