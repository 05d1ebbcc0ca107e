/*
 * Loads full-screen feed video ads from the Dsp SDK and wraps each result so the host can render
 * it and receive its events. loadAd builds a DspExpressVideoAdRequest from the slot settings and
 * registers the loader as the SDK's result listener. onExpressVideoAdLoad or onLoadError then
 * reports back to adRequest, and getAds hands out the wrapped list. During render, each
 * DspFeedFullVideoAd makes itself the SDK ad's interaction listener and turns SDK callbacks into
 * adEventListener calls. Those calls post messages to a main-thread handler, which calls the
 * host's interaction listener.
 */
package com.zj.zjsdkplug.internal.feed;

import com.zj.zjsdkplug.internal.banner.AdErrorReporter;

import com.zj.zjsdkplug.internal.feed2.FeedFullVideoAdInteractionListener;

import com.zj.zjsdkplug.internal.feed2.FeedVideoPlayListener;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspExpressVideoAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspExpressVideoAdRequest;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.LinkedList;
import java.util.List;

public class DspFeedFullVideoLoader
        extends BidResultHandler
        implements AdListProvider<List<ZjExpressFeedFullVideoAd>>, DspLoadManager.ExpressVideoAdListener {

    /**
     * Log tag, and prefix for load error reports, where it becomes "-604_".
     */
    public static final String ERROR_TAG = "-604";
    /**
     * Filled by onExpressVideoAdLoad and replaced on each callback with a non-empty list. It stays
     * null until then, so getAds returns null before a load succeeds.
     */
    public List<ZjExpressFeedFullVideoAd> ads;

    public DspFeedFullVideoLoader(AdLoadListener adLoadListener, String posId, AdSlot2 callback) {
        super(adLoadListener, posId, callback);
    }

    @Override
    public void loadAd() {
        // Without an adRequest no result could be delivered, so nothing is requested.
        if (adRequest == null) {
            return;
        }

        try {
            DspLoadManager loadManager = Dsp.getLoadManager();
            // A null load manager means the SDK can't serve requests yet, so the load fails with
            // 992006 instead of throwing.
            if (loadManager == null) {
                if (adRequest != null) {
                    adRequest.onAdError(callback, 992006, "渠道初始化未完成");
                }
                return;
            }

            DspExpressVideoAdRequest expressVideoAdRequest = new DspExpressVideoAdRequest(callback.slotId);

            // The app id from settings is applied only when init_switch is 1 and the id is
            // non-empty; otherwise the request keeps its default.
            int switchValue = callback.settings.getIntValue("init_switch");

            if (switchValue == 1) {
                String appId = callback.settings.getStringValue("app_id");

                if (StringUtils2.isNotEmpty(appId)) {
                    expressVideoAdRequest.setAppId(appId);
                }
            }

            // download_confirm defaults to 0, so confirmation is enabled only by an explicit 1.
            // The inner catch keeps a failure here from aborting the load.
            try {
                expressVideoAdRequest.isDownloadConfirm(callback.settings.getIntValue("download_confirm", 0) == 1);
            } catch (Throwable e) {
            }

            // Passing this as the listener makes onExpressVideoAdLoad or onLoadError the path by
            // which the result comes back.
            loadManager.loadExpressVideoAd(expressVideoAdRequest, this);
        } catch (Throwable e) {
            // Any throw while building or sending the request is logged and handed to
            // LoadErrorReporter with 992002 and the "-604_" prefix.
            Logger2.logError(ERROR_TAG, "loadAd error", e);
            LoadErrorReporter.report(e, ERROR_TAG + "_", adRequest, callback, 992002);
        }
    }

    @Override
    public List<ZjExpressFeedFullVideoAd> getAds() {
        return ads;
    }

    @Override
    public void onExpressVideoAdLoad(@NonNull List<DspExpressVideoAd> list) {
        // Results that arrive after adRequest is gone are dropped. Each SDK ad is wrapped
        // separately, and a wrapper whose constructor throws is logged and skipped: 3 ads with 1
        // failing yield a list of 2, which still counts as loaded.
        if (adRequest != null) {
            if (list.size() > 0) {
                ads = new LinkedList<>();
                for (final DspExpressVideoAd nativeUnifiedADData : list) {
                    try {
                        ads.add(new DspFeedFullVideoAd(callback, posId, nativeUnifiedADData));
                    } catch (Throwable e) {
                        Logger2.logError(ERROR_TAG, "unknown error", e);
                    }
                }
                // Only a non-empty wrapped list reports success, passing this loader so the caller
                // can fetch the ads through getAds. An empty SDK list, or one where every wrapper
                // failed, falls through to 992008.
                if (ads != null && !ads.isEmpty()) {
                    adRequest.onAdLoaded(callback, this);
                    return;
                }
            }
            adRequest.onAdError(callback, 992008, "渠道返回为空");
        }
    }


    @Override
    public void onLoadError(int code, String message) {
        if (adRequest != null) {
            adRequest.onAdError(callback, code, message);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, code, message);
        }
    }


    /**
     * Wraps one SDK video ad for the host. Render results, show, click and errors flow from the
     * SDK callback to adEventListener, then to a main-thread message, then to interactionListener.
     * A message handled while interactionListener is still null is dropped.
     */
    public static class DspFeedFullVideoAd extends BaseAdView
            implements ZjExpressFeedFullVideoAd, DspExpressVideoAd.InteractionListener {


        public final AdSlot2 adSlot;
        public final DspExpressVideoAd dspAd;

        /**
         * Container given to render; cleared once the rendered view has been attached to it.
         */
        public ViewGroup adContainer;
        /**
         * The SDK's rendered view, set on render success and cleared by onDestroy.
         * getExpressAdView returns it, so it is null before rendering and after destroy.
         */
        public View renderedView;

        public ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;

        public DspFeedFullVideoAd(AdSlot2 adSlot, String posId, DspExpressVideoAd madView) {
            super(posId, 6);
            this.adSlot = adSlot;
            this.dspAd = madView;

            // message codes: 3 render fail, 4 render success, 5 show, 6 click
            this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    // The codes match what adEventListener posts, and any other code is ignored.
                    // Returning false also lets the Handler's own handleMessage run, which does
                    // nothing for a plain Handler.
                    switch (msg.what) {
                        case 6: {
                            if (interactionListener != null) {
                                interactionListener.onAdClicked(null, 0);
                            }
                            break;
                        }
                        case 5: {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            break;
                        }
                        case 3: {
                            if (interactionListener != null) {
                                ZjAdError zjAdError;
                                int code = 993001;
                                String message = "";
                                // If obj is null or not a ZjAdError, the catch keeps the fallback
                                // 993001 with an empty message, so the listener still receives an
                                // error.
                                try {
                                    zjAdError = (ZjAdError) msg.obj;
                                    code = zjAdError.getErrorCode();
                                    message = zjAdError.getErrorMsg();
                                } catch (Throwable e) {
                                }
                                interactionListener.onRenderFail(null, new ZjAdError(code, message));
                            }
                            break;
                        }
                        case 4: {
                            if (interactionListener != null) {
                                View arg1 = null;
                                int width = 0;
                                int height = 0;
                                // Width and height are read when the message is handled on the
                                // main thread. A non-View obj gives a null view and a size of 0x0.
                                if (msg.obj instanceof View) {
                                    arg1 = (View) msg.obj;
                                    width = arg1.getWidth();
                                    height = arg1.getHeight();
                                }

                                interactionListener.onRenderSuccess(arg1, width, height);
                            }
                            break;
                        }
                    }
                    return false;
                }
            });

            this.adEventListener = new AdEventListener() {
                @Override
                public void onAdClicked(AdSlot2 adSlot) {
                    notifyClicked(adSlot);
                    sendMessage(handler, 6);
                }

                @Override
                public void onAdShow(AdSlot2 adSlot) {
                    notifyExposed(adSlot);
                    sendMessage(handler, 5);
                    // Each exposure is reported as events 2 and 3, after notifying and posting the
                    // show message.
                    AdReporter.report(adSlot, 2);
                    AdReporter.report(adSlot, 3);
                }

                @Override
                public void onRenderSuccess(View view) {
                    sendMessage(handler, 4, view);
                }

                @Override
                public void onAdError(AdSlot2 adSlot, int code, String message) {
                    // Errors of every origin here, including play errors, reach the host as
                    // onRenderFail through message 3.
                    notifyError(adSlot, code, message);
                    sendMessage(handler, 3, new ZjAdError(code, message));
                }
            };
        }

        @Override
        public View getExpressAdView() {
            return renderedView;
        }

        /**
         * The play listener, interrupt and sound settings are accepted but have no effect for this
         * ad.
         */
        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener videoPlayListener) {
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {

        }

        @Override
        public void setVideoSoundEnable(boolean isSoundEnable) {
        }

        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener expressVideoAdInteractionListener) {
            interactionListener = expressVideoAdInteractionListener;
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onDestroy() {
            // Only clears the view reference, so getExpressAdView returns null afterwards.
            renderedView = null;
        }

        @Override
        public void render() {
            render(null);
        }

        @Override
        public void render(ViewGroup container) {
            try {
                // the rendered view is attached to this container once the SDK reports render success
                adContainer = container;

                // This must be the ad's listener before render, since the render result and later
                // show and click events arrive through these callbacks.
                dspAd.setInteractionListener(this);

                Activity activity = null;
                // The activity is taken only from a container whose context is an Activity; any
                // other context passes null.
                if (container != null) {
                    Context context = container.getContext();
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                }
                dspAd.render(activity);
            } catch (Throwable e) {
                // A throw from the SDK render becomes error 993006 with an empty message.
                Logger2.logException(ERROR_TAG, "render error", e);
                adEventListener.onAdError(adSlot, 993006, "");
            }
        }

        @Override
        public void onExpressVideoAdShow() {
            if (adEventListener != null) {
                adEventListener.onAdShow(adSlot);
            }
        }

        @Override
        public void onExpressVideoAdClick() {
            if (adEventListener != null) {
                adEventListener.onAdClicked(adSlot);
            }
        }

        @Override
        public void onExpressVideoRenderSuccess(@NonNull View view) {
            renderedView = view;

            if (adContainer != null) {
                try {
                    // If the view is already the container's first child, the container is emptied
                    // first so the same view isn't added twice. If addView throws, the catch
                    // reports it through AdErrorReporter as 993006.
                    if (adContainer.getChildCount() > 0 && adContainer.getChildAt(0) == renderedView) {
                        adContainer.removeAllViews();
                    }

                    adContainer.addView(renderedView);
                    // Clearing the container means a later success callback only notifies and does
                    // not attach the view again.
                    adContainer = null;
                    adEventListener.onRenderSuccess(view);
                } catch (Throwable e) {
                    if (adEventListener != null) {
                        AdErrorReporter.report(e, adEventListener, adSlot, 993006);
                    }
                }
            } else {
                // Without a container, the host gets the view only through onRenderSuccess and
                // getExpressAdView.
                if (adEventListener != null) {
                    adEventListener.onRenderSuccess(view);
                }
            }

        }

        @Override
        public void onExpressVideoRenderFail(int code, String message) {
            if (adEventListener != null) {
                adEventListener.onAdError(adSlot, code, message);
            }
            // The error is reported even when adEventListener is null.
            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, code, message);
        }

        /**
         * Download dialog events are ignored.
         */
        @Override
        public void onDownloadConfirmDialogShow() {
        }

        @Override
        public void onDownloadConfirmDialogDismiss() {
        }

        /**
         * A play failure takes the same path as a render failure, so the host sees it as
         * onRenderFail.
         */
        @Override
        public void onExpressVideoPlayError(int code, String message) {
            if (adEventListener != null) {
                adEventListener.onAdError(adSlot, code, message);
            }
            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, code, message);
        }
    }
}
