/*
 * Loads express-rendered feed ads through the TTAdSdk ad SDK and wraps each one for the host app.
 * loadAd validates the activity, builds an AdSlot from the size config and hands itself to the SDK
 * as the load listener. The SDK result arrives in onError or onNativeExpressAdLoad, which report
 * to adRequest; on success the wrapped ads sit in the ads list exposed by getAdList. Each
 * NativeExpressAd renders into a host container and receives the SDK's interaction and dislike
 * callbacks. It funnels them through an AdEventListener that reports them and then posts numeric
 * codes to a main-thread Handler, which calls the host's interaction listener.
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

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.model.SplashSizeConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.probe.StatusProber;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class NativeExpressAdLoader extends BidResultHandler implements TTAdNative.NativeExpressAdListener, AdListProvider<List<ZjNativeAd>> {
    /**
     * Used as the log tag, and with "_" appended as the prefix passed to LoadErrorReporter.
     */
    public static final String ERROR_TAG = "-503";
    /**
     * Held weakly so a pending load does not keep the activity alive; every use must tolerate
     * get() returning null.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Stays null until a load callback fills it, so getAdList returns null before then.
     */
    public LinkedList<ZjNativeAd> ads;
    public final SplashSizeConfig config;

    public NativeExpressAdLoader(Activity activity, AdLoadListener listener, String vendorCode, AdSlot2 callback, SplashSizeConfig config) {
        super(listener, vendorCode, callback);
        activityRef = new WeakReference<>(activity);
        this.config = config;
    }

    @Override
    public List<ZjNativeAd> getAdList() {
        return ads;
    }

    @Override
    public void loadAd() {
        // Without adRequest there is nowhere to send a result, so the load is skipped silently.
        if (adRequest == null) {
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadFailed(callback, 992012, "Activity为空或Finished");
            return;
        }
        try {
            //step3:创建feed广告请求类
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activityRef.get());
            if (mTTAdNative == null) {
                if (adRequest != null) {
                    adRequest.onLoadFailed(callback, 992006, "渠道初始化未完成");
                }
                return;
            }
            //step4:创建feed广告请求参数AdSlot
            int adCount = config.position == 0 ? 1 : Math.min(config.position, 3);
            int width;
            // A configured width is used only when it is positive; otherwise the screen width from
            // DisplayUtils is used.
            if (config.size != null && config.size.getWidth() > 0) {
                width = config.size.getWidth();
            } else {
                width = (int) DisplayUtils.getScreenWidth(activityRef.get());
            }
            // The width is passed as the accepted width, and the height is passed as 0f.
            AdSlot mAdSlot = new AdSlot.Builder()
                    .setCodeId(callback.codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(adCount) //请求广告数量为1到3条
                    .setExpressViewAcceptedSize(width, 0f)
                    .build();
            //step5:请求广告，对请求回调的广告作渲染处理
            mTTAdNative.loadNativeExpressAd(mAdSlot, this);
        } catch (Throwable e) {
            // Any Throwable while creating the SDK objects or the slot is logged and reported with
            // code 992002, so no failure escapes to the caller.
            Logger2.logError(ERROR_TAG, "loadNativeExpressAd error", e);
            LoadErrorReporter.report(e, ERROR_TAG + "_", adRequest, callback, 992002);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors are dropped when adRequest is gone; otherwise the failure goes both to the
        // request and to AdReporter.
        if (adRequest != null) {
            adRequest.onLoadFailed(callback, code, message);
            AdReporter.reportError(callback, AdReporter.EVENT_ERROR, code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (adRequest == null) {
            return;
        }
        //step6.1:渠道返回后填充广告数据
        if (ads != null && ads.size() > 0) {
            // Each successful callback builds a new list, replacing any ads from an earlier load.
            this.ads = new LinkedList<>();
            for (TTNativeExpressAd ad : ads) {
                // For position 0 only the first ad is kept, even if the SDK returned more; other
                // positions keep every returned ad.
                if (config.position == 0 && this.ads.size() > 0) break;
                try {
                    // A wrapper that fails to construct is logged and skipped, so one bad ad does
                    // not discard the rest.
                    this.ads.add(new NativeExpressAd(activityRef.get(), callback, vendorCode, ad));
                } catch (Throwable e) {
                    Logger2.logError(ERROR_TAG, "unknown error", e);
                }
            }
            // Success needs at least one wrapped ad; if every wrap failed, control falls through
            // to the same 992008 failure as an empty or null list.
            if (this.ads != null && !this.ads.isEmpty()) {
                adRequest.onLoaded(callback, this);
                return;
            }
        }
        adRequest.onLoadFailed(callback, 992008, "渠道返回为空");
    }

    /**
     * Wraps one SDK express ad and serves as its interaction listener and dislike callback.
     */
    public static class NativeExpressAd extends BaseAdView implements ZjNativeAd, TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback {
        public final AdSlot2 adData;
        public TTNativeExpressAd expressAd;
        public FeedFullVideoAdInteractionListener interactionListener;
        /**
         * Last container passed to render; null before the first render.
         */
        public ViewGroup container;
        /**
         * Set only after the SDK render call succeeds, so a failed attempt is retried on the next
         * render.
         */
        public boolean rendered;

        public NativeExpressAd(Activity activity, AdSlot2 adData, String vendorCode, TTNativeExpressAd expressAd) {
            super(vendorCode, 5);
            this.activityRef = new WeakReference<>(activity);
            this.adData = adData;
            this.expressAd = expressAd;
            //在主线程把广告事件分发给外部监听
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 3:
                            if (interactionListener != null) {
                                // If msg.obj is not a ZjAdError, the cast throws. The code stays
                                // 993001 and the message becomes the exception's simple name, e.g.
                                // "NullPointerException" when obj is null.
                                int code = 993001;
                                String realCode;
                                try {
                                    code = ((ZjAdError) msg.obj).getErrorCode();
                                    realCode = ((ZjAdError) msg.obj).getErrorMsg();
                                } catch (Throwable e) {
                                    realCode = e.getClass().getSimpleName();
                                }
                                interactionListener.onRenderFail(container, new ZjAdError(code, realCode));
                            }
                            break;
                        case 4:
                            if (interactionListener != null) {
                                // No sizes are measured here; width and height are always sent as
                                // 0.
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
                        case 10:
                            if (interactionListener != null) {
                                interactionListener.onZjAdClose();
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            // Each event is reported first and then forwarded to the handler; a show also reports
            // events 2 and 3.
            this.eventListener = new AdEventListener() {
                @Override
                public void onClicked(AdSlot2 callback) {
                    reportClick(callback);
                    sendToHandler(handler, 6);
                }

                @Override
                public void onClosed(AdSlot2 callback) {
                    sendToHandler(handler, 10);
                }

                @Override
                public void onShown(AdSlot2 callback) {
                    reportShow(callback);
                    sendToHandler(handler, 5);
                    AdReporter.reportEvent(callback, 2);
                    AdReporter.reportEvent(callback, 3);
                }

                @Override
                public void onRendered(View view) {
                    // The view travels as the message object, but the handler's case 4 passes
                    // container rather than this view.
                    postMessage(handler, 4, view);
                }

                @Override
                public void onFailed(AdSlot2 callback, int errorCode, String errorMsg) {
                    reportFailure(callback, errorCode, errorMsg);
                    // The SDK message is normalized before it is wrapped, and case 3 reads this
                    // ZjAdError back out of msg.obj.
                    postMessage(handler, 3, new ZjAdError(errorCode, NameNormalizer.normalize(errorMsg)));
                }
            };
        }

        /**
         * These host-facing callbacks are left empty, so calls to them have no effect.
         */
        @Override
        public void onZjAdClicked() {
        }

        @Override
        public void onZjAdShow() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onZjAdError(ZjAdError adError) {
        }

        @Override
        public void onZjAdLoaded() {
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener playListener) {
        }

        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
            // Must be set before events arrive; every handler case checks for null and drops the
            // event otherwise.
            interactionListener = listener;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onSelected(int position, String value, boolean enforce) {
            // A dislike choice destroys the ad first and then reports a close, which reaches the
            // host as code 10 and onZjAdClose.
            destroy();
            eventListener.onClosed(adData);
        }

        @Override
        public int getECPM() {
            int price = StatusProber.probe(null, adData).get();
            // A negative probed price is clamped, e.g. -1 becomes 0.
            return Math.max(0, price);
        }

        /**
         * The SDK's own render success is not forwarded; success is signalled from render() after
         * the view is attached.
         */
        @Override
        public void onRenderSuccess(View view, float width, float height) {

        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // The failure goes through eventListener, which posts code 3 to the host, and is also
            // logged with AdReporter as EVENT_ERROR.
            eventListener.onFailed(adData, code, msg);
            AdReporter.reportError(adData, AdReporter.EVENT_ERROR, code, msg);
        }

        //点击回调
        @Override
        public void onAdClicked(View view, int type) {
            eventListener.onClicked(adData);
        }

        //展示回调
        @Override
        public void onAdShow(View view, int type) {
            eventListener.onShown(adData);
        }

        @Override
        public void render(ViewGroup container) {
            // Stored before anything else so handler callbacks refer to this container even when
            // rendering fails.
            this.container = container;
            // Listener binding and the SDK render run only once; later calls just attach the ad
            // view to the given container.
            if (!rendered) {
                try {
                    expressAd.setExpressInteractionListener(this);
                    expressAd.setDislikeCallback(activityRef.get(), this);
                    expressAd.render();
                    rendered = true;
                } catch (Throwable e) {
                    Logger2.logException(e);
                    AdErrorReporter.report(e, eventListener, adData, 993006);
                }
            }
            //step6.2:容器中填充自定义布局（在父View中addView即可），如果是view已经被add，则先移除
            try {
                // Clears the host container, including an ad view left over from an earlier render
                // into it.
                container.removeAllViews();
            } catch (Throwable e) {
                Logger2.logError(ERROR_TAG, "removeAllViews error", e);
            }
            //将原生View添加到自己的布局
            try {
                // If the ad view still has another parent, addView throws, and the error is
                // reported through AdErrorReporter with 993006.
                container.addView(expressAd.getExpressAdView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Leads to message code 4, so the host's onRenderSuccess runs on the main thread.
                eventListener.onRendered(container);
            } catch (Throwable e) {
                AdErrorReporter.report(e, eventListener, adData, 993006);
            }
        }

        @Override
        public View getExpressAdView() {
            // Returns the host container, not the SDK view, and stays null until render has been
            // called.
            return container;
        }

        /**
         * Detaching and destroying sit in separate try blocks, so a failed detach does not skip
         * the SDK destroy. Clearing expressAd makes a second call do nothing.
         */
        public final void destroy() {
            if (expressAd != null) {
                try {
                    ViewParent parent = expressAd.getExpressAdView().getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(expressAd.getExpressAdView());
                    }
                } catch (Throwable e) {
                    Logger2.logException(e);
                }
            }
            //销毁广告
            if (expressAd != null) {
                try {
                    expressAd.destroy();
                } catch (Throwable e) {
                    Logger2.logError(ERROR_TAG, "destroy error", e);
                }
            }
            expressAd = null;
        }
    }
}
