/*
 * Wraps the WindMill native feed API as a bidding ad source that loads template feed ads and hands
 * them on as ZjNativeAd items. loadAd builds a WMNativeAdRequest from the slot id and the size
 * config, and passes this object as the load listener. The SDK then calls onFeedAdLoad or onError,
 * and each reports back through adRequest. On success each returned WMNativeAdData is wrapped in
 * an ExpressFeedAd, and getAdList exposes that list. Each ExpressFeedAd turns SDK render, exposure
 * and click callbacks into reports and into messages on a main-looper Handler, which forwards them
 * to the caller's interaction listener.
 */
package com.zj.zjsdkplug.internal.feed2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.mediation.AdInfoUtils;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.SplashSizeConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.probe.StatusProber;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NativeFeedAd extends BidResultHandler implements AdListProvider<List<ZjNativeAd>>, WMNativeAd.NativeAdLoadListener {

    public static final String TAG = "";
    /**
     * Its position field decides both how many ads are requested and whether more than one is
     * kept; its size width is forwarded only when positive.
     */
    public final SplashSizeConfig feedConfig;
    public WMNativeAd nativeAd;
    public final WeakReference<Activity> activityRef;
    /**
     * Filled by onFeedAdLoad and returned as is by getAdList, so it stays null until a load
     * returns data.
     */
    public LinkedList<ZjNativeAd> adList;


    /**
     * Starts one asynchronous load; the result arrives later in onFeedAdLoad or onError on this
     * same object, and nothing happens at all when adRequest is null.
     */
    @Override
    public void loadAd() {
        if (adRequest == null) {
            return;
        }
        // WMNativeAd is built from this activity, so a cleared weak reference or a finishing
        // activity fails the load at once with 992012.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadFailed(callback, 992012, "Activity为空或Finished");
            return;
        }
        try {
            int count = 1;
            // A position of 0 keeps the default of one ad; any other value is clamped to the range
            // 1 to 3, so 5 gives 3 and -2 gives 1.
            if (this.feedConfig.position != 0) {
                //根据配置决定广告数量
                count = Math.max(Math.min(this.feedConfig.position, 3), 1);
            }
            Map<String, Object> localExtras = new HashMap<>();
            // The width key is sent only when the width is positive, and a height of 0 always goes
            // with it.
            if (feedConfig.size.getWidth() > 0) {
                localExtras.put("ad_key_width", feedConfig.size.getWidth());
                localExtras.put("ad_key_height", 0);
            }
            WMNativeAdRequest request = new WMNativeAdRequest(callback.slotId, "", count, localExtras);
            // The ad object is kept in a field so that onFeedAdLoad can read its data list when
            // the callback arrives.
            nativeAd = new WMNativeAd(activityRef.get(), request);
            nativeAd.loadAd(NativeFeedAd.this);
        } catch (Throwable e) {
            Logger2.logError("-506", "loadConfigFeedAd error", e);
            LoadErrorReporter.report(e, "-506_", adRequest, callback, 992002);
        }
    }

    public NativeFeedAd(Activity activity, AdLoadListener listener, String adnId, AdSlot2 callback, SplashSizeConfig spec) {
        super(listener, adnId, callback);
        this.activityRef = new WeakReference<>(activity);
        this.feedConfig = spec;
    }

    @Override
    public List<ZjNativeAd> getAdList() {
        return this.adList;
    }

    /**
     * SDK load errors go both to adRequest and to AdReporter with the SDK's own code and message;
     * both are skipped when adRequest is null.
     */
    @Override
    public void onError(WindMillError windMillError, String s) {
        if (adRequest != null) {
            adRequest.onLoadFailed(callback, windMillError.getErrorCode(), windMillError.getMessage());
            AdReporter.reportError(callback, AdReporter.EVENT_ERROR, windMillError.getErrorCode(), windMillError.getMessage());
        }
    }

    @Override
    public void onFeedAdLoad(String s) {
        if (adRequest == null) {
            return;
        }
        // Control falls through to the 992008 failure when nativeAd is null, the SDK list is null
        // or empty, or every wrapper construction threw.
        if (nativeAd != null) {
            List<WMNativeAdData> adDataList = nativeAd.getNativeADDataList();
            if (adDataList != null && adDataList.size() > 0) {
                adList = new LinkedList<>();
                for (WMNativeAdData ad : adDataList) {
                    // With position 0 only the first ad is kept, which matches the single ad
                    // requested in loadAd; any other position keeps every returned ad.
                    if (feedConfig.position == 0 && adList.size() > 0) {
                        //非自动结果一次只能返回1条广告
                        break;
                    }
                    // A wrapper that fails to build is logged and skipped, so the remaining ads
                    // can still be delivered.
                    try {
                        adList.add(new ExpressFeedAd(callback, adnId, ad));
                    } catch (Throwable e) {
                        Logger2.logError("-506", "unknown error", e);
                    }
                }
                // Success is reported once, passing this object, so the consumer reads the ads
                // through getAdList.
                if (adList != null && !adList.isEmpty()) {
                    //上报
                    adRequest.onLoaded(callback, this);
                    return;
                }
            }
        }
        //渠道返回为空
        adRequest.onLoadFailed(callback, 992008, "渠道返回为空");
    }


    /**
     * Template feed ad for one WMNativeAdData; the container given to render is stored and used
     * again when the SDK reports render success.
     */
    public static class ExpressFeedAd extends BaseAdView implements ZjNativeAd, WMNativeAdData.NativeAdInteractionListener {

        public final WMNativeAdData nativeData;
        public final AdSlot2 adModel;
        public ViewGroup container;
        public FeedFullVideoAdInteractionListener interactionListener;
        /**
         * Set after the first successful nativeData.render() call or by onADRenderSuccess, so
         * later render calls skip registering and rendering again.
         */
        public boolean rendered;

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener videoPlayListener) {

        }


        @Override
        public void onZjAdShow() {

        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

        }

        @Override
        public int getECPM() {
            int ecpm = 0;
            // Clamps the probed value at zero, so a negative result gives 0.
            ecpm = Math.max(ecpm, StatusProber.probe(null, adModel).get());
            return ecpm;
        }

        @Override
        public void onZjAdError(ZjAdError error) {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
            this.interactionListener = listener;
        }

        @Override
        public void onZjAdLoaded() {

        }

        @Override
        public void onZjAdClicked() {

        }


        /**
         * Runs the SDK render only once, then on every call tries to move the SDK template view
         * into viewGroup; setup errors are reported with 993006 but do not stop the attach attempt
         * below.
         */
        @Override
        public void render(ViewGroup viewGroup) {
            container = viewGroup;
            if (!rendered) {
                try {
                    // 注册交互监听事件
                    nativeData.setInteractionListener(this);
                    // 触发 SDK 内部渲染逻辑
                    nativeData.render();
                    rendered = true;
                } catch (Throwable e) {
                    Logger2.logThrowable(e);
                    AdErrorReporter.report(e, eventListener, adModel, 993006);
                }
            }
            try {
                View expressAd = nativeData.getExpressAdView(); // 获取模板广告View
                // When the SDK has no view yet, a 993006 render failure is raised through
                // eventListener and nothing is attached.
                if (expressAd == null) {
                    eventListener.onRenderFailed(adModel, 993006, "getExpressView() return null");
                    return;
                }
                // 添加模板广告View到自定义容器
                try {
                    viewGroup.removeAllViews();
                } catch (Throwable e) {
                }
                // Detaching the view from any earlier parent lets the same view move between
                // containers, since addView throws for a child that already has a parent.
                if (expressAd.getParent() != null) {
                    ((ViewGroup) expressAd.getParent()).removeView(expressAd);
                }
                // The view fills the width and wraps its height, and success is then raised
                // through eventListener, which posts message 4.
                viewGroup.addView(expressAd, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                eventListener.onRenderSuccess(viewGroup);
            } catch (Throwable e) {
                AdErrorReporter.report(e, eventListener, adModel, 993006);
            }
        }


        public ExpressFeedAd(AdSlot2 adModel, String adnId, WMNativeAdData nativeData) {
            super(adnId, 5);
            this.adModel = adModel;
            this.nativeData = nativeData;
            // Runs on the main looper, so the interaction listener is called on the UI thread;
            // codes 10, 3, 4, 5 and 6 map to close, render fail, render success, show and click,
            // and other codes only reach the base handler.
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 10:
                            //结束
                            if (interactionListener != null) {
                                interactionListener.onZjAdClose();
                            }
                            break;
                        case 3:
                            if (interactionListener != null) {
                                int code = 993001;
                                String message;
                                try {
                                    // If obj is not a ZjAdError the cast throws, the code stays
                                    // 993001, and the message becomes the exception's class name.
                                    code = ((ZjAdError) msg.obj).getErrorCode();
                                    message = ((ZjAdError) msg.obj).getErrorMsg();
                                } catch (Throwable e) {
                                    message = e.getClass().getSimpleName();
                                }
                                interactionListener.onRenderFail(container, new ZjAdError(code, message));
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
                        case 6:
                            if (interactionListener != null) {
                                interactionListener.onAdClicked(container, 0);
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            // Click, exposure and render-failure callbacks report first and then hand a code to
            // the handler; close and render success only hand on a code.
            this.eventListener = new AdEventListener() {

                @Override
                public void onAdClicked(AdSlot2 adSlot) {
                    reportClick(adSlot);
                    sendToHandler(handler, 6);
                }

                @Override
                public void onAdClosed(AdSlot2 adSlot) {
                    sendToHandler(handler, 10);
                }

                @Override
                public void onAdExposed(AdSlot2 adSlot, String adnId, int code, String message) {
                    reportMessage(adnId, code, message);
                    sendToHandler(handler, 5);
                    // An exposure records AdReporter events 2 and 3 for the slot, in that order.
                    AdReporter.reportEvent(adSlot, 2);
                    AdReporter.reportEvent(adSlot, 3);
                }

                @Override
                public void onRenderFailed(AdSlot2 adSlot, int code, String message) {
                    reportFailure(adSlot, code, message);
                    // The message is normalized before it is wrapped in the ZjAdError that case 3
                    // unpacks.
                    postMessage(handler, 3, new ZjAdError(code, NameNormalizer.normalize(message)));
                }

                @Override
                public void onRenderSuccess(View root) {
                    postMessage(handler, 4, root);
                }
            };
        }

        /**
         * Returns the container last passed to render, not the SDK view itself, so it is null
         * before the first render.
         */
        @Override
        public View getExpressAdView() {
            return container;
        }


        @Override
        public void onADExposed(AdInfo adInfo) {
            eventListener.onAdExposed(adModel, adInfo.getNetworkPlacementId(), AdInfoUtils.getCode(adInfo), AdInfoUtils.getMessage(adInfo));
        }

        @Override
        public void onADError(AdInfo adInfo, WindMillError windMillError) {
            eventListener.onRenderFailed(adModel, 993006, windMillError.getMessage() + "|" + windMillError.getMessage());
        }

        /**
         * Marks rendering as done and runs render again on the stored container, which then
         * attaches the now-available SDK view.
         */
        @Override
        public void onADRenderSuccess(AdInfo adInfo, View adView, float width, float height) {
            rendered = true;
            render(container);
        }

        @Override
        public void onADClicked(AdInfo adInfo) {
            eventListener.onAdClicked(adModel);
        }
    }
}
