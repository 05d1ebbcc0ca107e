package com.zj.zjsdkplug.internal.feed;

import com.zj.zjsdkplug.internal.banner.AdErrorReporter;

import com.zj.zjsdkplug.internal.feed2.FeedFullVideoAdInteractionListener;

import com.zj.zjsdkplug.internal.feed2.FeedVideoPlayListener;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zj.zjdsp.ad.ZjDspFeedFullVideoAd;
import com.zj.zjdsp.ad.ZjDspFeedFullVideoAdListener;
import com.zj.zjdsp.ad.ZjDspFeedFullVideoAdProvider;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.config.manager.AdConfigManager;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.FeedSizeConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.request.BaseAdRequestBid;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;

import java.lang.reflect.Constructor;
import java.util.LinkedList;
import java.util.List;

public class FeedFullVideoAdLoader extends BaseAdRequestBid implements AdListProvider<List<ZjExpressFeedFullVideoAd>>, ZjDspFeedFullVideoAdProvider.FeedFullVideoAdProviderListener {
    /**
     * Tag passed to Logger2, and with an appended underscore to LoadErrorReporter, so log lines
     * and load-error reports from this loader can be told apart.
     */
    public static final String AD_TAG = "-604";
    public final Activity activity;
    /**
     * Stays null until onFeedAdLoaded receives a non-empty list, and each successful load replaces
     * it with a new list, so getAdList returns null before the first load.
     */
    public List<ZjExpressFeedFullVideoAd> adList;
    public final FeedSizeConfig sizeConfig;

    public FeedFullVideoAdLoader(AdLoadListener adRequest, Activity activity, String posId, AdSlot2 callback, FeedSizeConfig sizeConfig) {
        super(adRequest, posId, callback);
        this.activity = activity;
        this.sizeConfig = sizeConfig;
    }

    @Override
    public void loadAd() {
        // Without a load listener nobody could receive the result, so the load is silently
        // skipped.
        if (adRequest == null) {
            return;
        }
        // The provider is built with this Activity, so a missing or finishing Activity is reported
        // as a failure before any provider call.
        if (activity == null || activity.isFinishing()) {
            adRequest.onFailed(callback, 992012, "Activity为空或Finished");
            return;
        }
        try {
            ZjDspFeedFullVideoAdProvider managerProvider;
            try {
                managerProvider = new ZjDspFeedFullVideoAdProvider(activity, callback.slotId, this);
            } catch (Throwable th) {
                // Fall back to the constructor that also takes the position id
                Constructor<?> constructor = Class.forName("com.zj.zjdsp.ad.ZjDspFeedFullVideoAdProvider").getConstructor(Activity.class, String.class, String.class, ZjDspFeedFullVideoAdProvider.FeedFullVideoAdProviderListener.class);
                // The reflective constructor takes the position id before the slot id, and this
                // loader again as listener, so results arrive through the same callbacks either
                // way.
                managerProvider = (ZjDspFeedFullVideoAdProvider) constructor.newInstance(activity, posId, callback.slotId, this);
            }

            // The app id is looked up in order: the slot config's app_id, then its pm_app_id, then
            // the appId of slot 10 in the global AdConfigManager config.
            String appId = callback.config.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = callback.config.getString("pm_app_id");
            }
            if (TextUtils.isEmpty(appId)) {
                appId = AdConfigManager.getInstance().getConfig().getSlot(10).appId;
            }
            // The app id is set only when StringUtils2 accepts it, and a throwing setAppId is
            // ignored, so the load still proceeds without an explicit app id.
            if (StringUtils2.isValid(appId)) {
                try {
                    managerProvider.setAppId(appId);
                } catch (Throwable ignored) {
                }
            }

            // The requested count is capped at 3: a position of 5 requests 3 ads, a position of 2
            // requests 2, and zero or a negative value passes through unchanged.
            int count = Math.min(sizeConfig.position, 3);
            managerProvider.setAdSize(buildAdSize());

            try {
                // Only the value 1 turns on download confirmation; a missing key reads as 0 (off),
                // and any error while reading or applying it is ignored.
                boolean isDownloadConfirm = callback.config.getInt("download_confirm", 0) == 1;
                managerProvider.isDownloadConfirm(isDownloadConfirm);
            } catch (Throwable ignored) {
            }

            // The provider answers asynchronously through onFeedAdLoaded or onFeedAdLoadFailed on
            // this loader.
            managerProvider.loadAd(count);
        } catch (Throwable throwable) {
            Logger2.error(AD_TAG, "loadAd error", throwable);
            LoadErrorReporter.report(throwable, AD_TAG + "_", adRequest, callback, 992002);
        }
    }

    @Override
    public List<ZjExpressFeedFullVideoAd> getAdList() {
        return adList;
    }

    /**
     * Configured dimensions win only when both are positive; a 0x200 size falls back to the screen
     * size, and if reading the screen throws, 360x600 is used.
     */
    public final ZjDspSize buildAdSize() {
        int w = 0, h = 0;
        ZjSize size = sizeConfig.size;
        if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            w = size.getWidth();
            h = size.getHeight();
        } else {
            try {
                w = (int) DisplayUtils.getScreenWidth(activity);
                h = (int) DisplayUtils.getScreenHeight(activity);
            } catch (Throwable th) {
                Logger2.error(AD_TAG, "size error", th);
                w = 360;
                h = 600;
            }
        }
        return new ZjDspSize(w, h);
    }

    @Override
    public void onFeedAdLoaded(List<ZjDspFeedFullVideoAd> adList) {
        if (adRequest == null) {
            return;
        }
        if (adList != null && adList.size() > 0) {
            // Each provider ad is wrapped individually; a wrapper that fails to build is logged
            // and skipped, and if none survive the load fails with 992008.
            this.adList = new LinkedList<>();
            for (ZjDspFeedFullVideoAd ad : adList) {
                try {
                    this.adList.add(new FeedFullVideoAdWrapper(callback, posId, ad));
                } catch (Throwable throwable) {
                    Logger2.error(AD_TAG, "unknown error", throwable);
                }
            }
            if (this.adList != null && !this.adList.isEmpty()) {
                // The loader passes itself as the provider, so the caller reads the wrapped ads
                // through getAdList.
                adRequest.onLoaded(callback, this);
                return;
            }
        }
        adRequest.onFailed(callback, 992008, "渠道返回为空");
    }

    @Override
    public void onFeedAdLoadFailed(ZjDspAdError error) {
        // A failure is forwarded and reported only when both adRequest and error are non-null; a
        // null error produces no callback.
        if (adRequest != null) {
            if (error != null) {
                adRequest.onFailed(callback, error.getErrorCode(), error.getErrorMsg());
                AdReporter.report(callback, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getErrorMsg());
            }
        }
    }

    /**
     * Wraps one provider ad and routes its callbacks through eventListener, which records reports
     * and then passes show, click, render and failure events to a main-looper handler that calls
     * the caller's interaction listener.
     */
    public static class FeedFullVideoAdWrapper extends BaseAdView implements ZjExpressFeedFullVideoAd, ZjDspFeedFullVideoAdListener {
        public final AdSlot2 adData;
        /**
         * Set on every render call; null means the ad view is not attached here and is only handed
         * out through onRenderSuccess.
         */
        public ViewGroup adContainer;
        public final ZjDspFeedFullVideoAd feedAd;
        /**
         * Events that reach the handler while this is null are dropped, so it must be set before
         * render for the caller to see them.
         */
        public ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;

        public FeedFullVideoAdWrapper(AdSlot2 adData, String posId, ZjDspFeedFullVideoAd feedAd) {
            super(posId, 6);
            this.adData = adData;
            this.feedAd = feedAd;
            // Running on the main looper lets the interaction listener touch views whatever thread
            // the provider calls back on.
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    // Message codes are those sent by eventListener below: 5 shown, 6 clicked, 4
                    // rendered with the view, 3 failed with a ZjAdError.
                    switch (msg.what) {
                        case 5:
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            break;
                            case 6:
                                if (interactionListener != null) {
                                    interactionListener.onAdClicked(null, 0);
                                }
                                break;
                        case 4:
                            if (interactionListener != null) {
                                int width = 0, height = 0;
                                View view = null;
                                // Width and height are read from the view when the message is
                                // handled, and stay 0 with a null view if obj is not a View.
                                if (msg.obj instanceof View) {
                                    view = (View) msg.obj;
                                    width = view.getWidth();
                                    height = view.getHeight();
                                }
                                interactionListener.onRenderSuccess(view, width, height);
                            }
                            break;
                        case 3:
                            if (interactionListener != null) {
                                int errorCode = 993001;
                                String errorMsg = "未知播放错误";
                                try {
                                    // A missing or wrongly typed obj throws here and is caught,
                                    // leaving the defaults 993001 and the generic message.
                                    ZjAdError error = (ZjAdError) msg.obj;
                                    errorCode = error.getErrorCode();
                                    errorMsg = error.getErrorMsg();
                                } catch (Throwable ignored) {
                                }
                                interactionListener.onRenderFail(null, new ZjAdError(errorCode, errorMsg));
                            }
                            break;
                    }
                    // Returning false lets the Handler's own handleMessage run as well.
                    return false;
                }
            });
            eventListener = new AdEventListener() {
                @Override
                public void onShown(AdSlot2 data) {
                    // Reporting happens before the message is queued, so reports are sent even
                    // when no interaction listener is set.
                    reportShow(data);
                    sendToHandler(handler, 5);
                    AdReporter.report(data, 2);
                    AdReporter.report(data, 3);
                }

                @Override
                public void onRendered(View view) {
                    postMessage(handler, 4, view);
                }

                @Override
                public void onClicked(AdSlot2 data) {
                    reportClick(data);
                    sendToHandler(handler, 6);
                }

                @Override
                public void onFailed(AdSlot2 data, int errorCode, String errorMsg) {
                    reportFailure(data, errorCode, errorMsg);
                    // The error travels as msg.obj and is unpacked by case 3 of the handler.
                    postMessage(handler, 3, new ZjAdError(errorCode, errorMsg));
                }
            };
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // When render(container) was given a container, the ad view replaces that container's
            // contents before onRendered hands it to the interaction listener. Without a container,
            // the view is handed on through onRendered alone.
            if (adContainer != null) {
                try {
                    adContainer.removeAllViews();
                    adContainer.addView(getExpressAdView());
                    eventListener.onRendered(getExpressAdView());
                } catch (Throwable th) {
                    AdErrorReporter.report(th, eventListener, adData, 993006);
                }
            } else {
                eventListener.onRendered(getExpressAdView());
            }
        }

        @Override
        public void onAdShow(View view) {
            eventListener.onShown(adData);
        }

        @Override
        public void onAdClicked(View view, int type) {
            eventListener.onClicked(adData);
        }

        @Override
        public void onDownloadConfirmDialogShow() {

        }

        @Override
        public void onDownloadConfirmDialogDismiss() {

        }

        @Override
        public void onRenderFail(View view, ZjDspAdError error) {
            // The provider's code and message are folded into the text under code 993006; a
            // provider error 40001 "timeout" reaches the interaction listener as 993006 with
            // message "40001|timeout".
            eventListener.onFailed(adData, 993006, error.getErrorCode() + "|" + error.getErrorMsg());
            AdReporter.report(adData, AdReporter.EVENT_ERROR, error.getErrorCode(), error.getErrorMsg());
        }

        @Override
        public View getExpressAdView() {
            // Delegates on every call rather than caching, so each caller gets whatever view the
            // provider ad currently returns.
            return feedAd.getAdView();
        }

        @Override
        public void render() {
            // Rendering without a container means onRenderSuccess only hands the view on and
            // attaches it nowhere.
            render(null);
        }

        @Override
        public void render(ViewGroup container) {
            try {
                adContainer = container;
                // The wrapper registers itself before rendering so that onRenderSuccess or
                // onRenderFail is received for this render.
                feedAd.setAdListener(this);
                feedAd.render();
            } catch (Throwable th) {
                Logger2.warn(AD_TAG, "render error", th);
                // A throwing render takes the same path as a provider render failure, reaching the
                // interaction listener through handler case 3 with code 993006.
                eventListener.onFailed(adData, 993006, "渲染失败");
            }
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
            this.interactionListener = listener;
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener listener) {
        }

        @Override
        public void setVideoSoundEnable(boolean isVideoSoundEnable) {
        }
    }
}
