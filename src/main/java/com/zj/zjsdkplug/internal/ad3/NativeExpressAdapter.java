/*
 * Adapter that loads native express ads for one position id and hands them to the app on the main
 * thread. The request path is: loadAd checks its input and fills requestParams, then load() runs.
 * onAdLoaded passes the slot queue to an AdRequestHandler, which asks createAd for a loader per
 * slot. Each loader reports back through callback. That callback stores the ad list and posts
 * message 1 (loaded) or 2 (error) to handler. Position 0 means one ad rendered into container; any
 * other position delivers the whole list to a ZjNativeExpressAdListListener.
 */
package com.zj.zjsdkplug.internal.ad3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjNativeExpressAdListListener;
import com.zj.zjsdk.ad.ZjNativeExpressAdListener;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.api.i.INativeExpress;
import com.zj.zjsdkplug.internal.bid.AbstractBidListener;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.feed2.BaiduFeedAdLoader;
import com.zj.zjsdkplug.internal.feed2.DspFeedAdLoader;
import com.zj.zjsdkplug.internal.feed2.FeedAdLoader;
import com.zj.zjsdkplug.internal.feed2.KsFeedAdLoader;
import com.zj.zjsdkplug.internal.feed2.NativeAdLoader;
import com.zj.zjsdkplug.internal.feed2.NativeAdLoader2;
import com.zj.zjsdkplug.internal.feed2.NativeAdLoader3;
import com.zj.zjsdkplug.internal.feed2.NativeExpressAdLoader;
import com.zj.zjsdkplug.internal.feed2.NativeFeedAd;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.SplashSizeConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.o1.AdRequestHandler;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressWarnings("all")
public class NativeExpressAdapter extends AdLoader implements AdLoadListener.AdapterCreator, INativeExpress {

    public final ZjNativeExpressAdListener listener;
    public final ViewGroup container;
    public final Handler handler;
    public final AbstractBidListener callback;
    /**
     * Written by callback.onBidSuccess and read only inside the main-thread handler for message 1.
     */
    public List<ZjNativeAd> nativeAds;
    /**
     * The same instance is passed to every loader built in createAd, so the values loadAd writes
     * here are what those loaders see.
     */
    public final SplashSizeConfig requestParams = new SplashSizeConfig();
    /**
     * Guards against overlapping requests; set in loadAd and cleared by the bid callbacks and onLoadError, so
     * a load that never reports back blocks further calls.
     */
    public boolean loading;

    /**
     * Clears loading so loadAd can run again, and posts message 2 so the error reaches the
     * listener on the main thread.
     */
    @Override
    public void onLoadError(int code, String msg) {
        loading = false;
        postMessage(handler, 2, new ZjAdError(code, msg));
    }

    /**
     * Runs initAdapter and onBidStart before the loader is built. onBidStart closes the previous
     * report and records stage 0. Returns null for a platform not in the switch, and for platform
     * 4 when express_type is neither 1 nor 2.
     */
    @Override
    public BidResultHandler createAd(AdSlot2 adSlot, AdLoadListener loadListener) {
        initAdapter(adSlot);
        callback.onBidStart(adSlot);
        BidResultHandler adLoader = null;
        switch (adSlot.platform) {
            case 4:
                // Slots without an express_type extra fall back to 2, which selects
                // NativeAdLoader.
                int expressType = adSlot.extras.getInt("express_type", 2);
                if (expressType == 2) adLoader = new NativeAdLoader(activityRef.get(), loadListener, posId, adSlot, requestParams);
                else if (expressType == 1) adLoader = new BaiduFeedAdLoader(activityRef.get(), loadListener, posId, adSlot, requestParams);
                break;
            case 3:
                adLoader = new KsFeedAdLoader(activityRef.get(), loadListener, posId, adSlot, requestParams);
                break;
            case 2:
                adLoader = new NativeAdLoader2(activityRef.get(), loadListener, posId, adSlot, requestParams);
                break;
            case 1:
                adLoader = new NativeExpressAdLoader(activityRef.get(), loadListener, posId, adSlot, requestParams);
                break;
            case 21:
                adLoader = new NativeFeedAd(activityRef.get(), loadListener, posId, adSlot, requestParams);
                break;
            case 16:
                adLoader = new NativeAdLoader3(activityRef.get(), loadListener, posId, adSlot, requestParams);
                break;
            case 10:
                // The DSP loader is the only one built without the Activity.
                if (SdkVersionChecker.InstanceHolder.getInstance().getIpdDsp()) adLoader = new DspFeedAdLoader(loadListener, posId, adSlot, requestParams);
                else adLoader = new FeedAdLoader(activityRef.get(), loadListener, posId, adSlot, requestParams);
                break;
        }
        return adLoader;
    }

    /**
     * Each slot request is recorded as report stage 1, and each failed slot request goes to
     * reportFailure. Results come back through callback, which the handler also receives.
     */
    @Override
    public void onAdLoaded(AdResponse adsResp) {
        AdRequestHandler requestHandler = new AdRequestHandler(posId, this, callback);
        requestHandler.listener = new AdLoadListener.RequestCallback() {
            @Override
            public void onRequest(AdSlot2 adSlot2) {
                AdReporter.report(adSlot2, 1);
            }

            @Override
            public void onRequestFailed(AdSlot2 adSlot2, int code, String msg) {
                reportFailure(adSlot2, code, msg);
            }
        };
        requestHandler.startRequests(adsResp.queue, adsResp.groups);
    }

    @Override
    public void loadAd(ZjSize size, boolean tolerateAllow, int position) {
        // A call made while a load is pending returns with no callback at all.
        if (loading) return;
        // A single ad needs a container to render into, and a list needs the list listener type.
        // Either check fails through onBidFailed with reportFailure false, which posts message 2.
        if (position == 0) {
            if (container == null) {
                callback.onBidFailed(null, 992011, "容器不能为空", false);
                return;
            }
        } else if (!(listener instanceof ZjNativeExpressAdListListener)) {
            callback.onBidFailed(null, 992019, "请求多条时需要传入ZjNativeExpressAdListListener", false);
            return;
        }
        // The report state is reset before loading starts so data from a previous load is not
        // carried over.
        resetReportState();
        loading = true;
        requestParams.fullScreen = tolerateAllow;
        requestParams.size = size;
        // A negative position passes the list-listener check above but is stored as 0, so the
        // handler then takes the single-ad path.
        requestParams.position = Math.max(0, position);
        load();
    }

    /**
     * Leaves container null, so callers of this constructor need a non-zero position, or loadAd
     * fails with 992011.
     */
    public NativeExpressAdapter(Activity activity, String posId, ZjNativeExpressAdListListener listener) {
        this(activity, posId, null, listener);
    }

    public NativeExpressAdapter(Activity activity, String posId, ViewGroup container, ZjNativeExpressAdListener listener) {
        super(posId);
        adType = 5;
        report = new AdReport(posId, adType, SdkCore.getInstance().getChannel());
        this.listener = listener;
        this.activityRef = new WeakReference<>(activity);
        this.container = container;
        // Message 1 delivers a loaded result and message 2 delivers an error. Both run on the main
        // looper.
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (listener != null) {
                            if (requestParams.position == 0) {// 单条广告回调
                                // A null list, an empty list or a null first element is reported
                                // as error 992003 instead of a load.
                                if (nativeAds == null || nativeAds.isEmpty() || nativeAds.get(0) == null) {
                                    listener.onZjAdError(new ZjAdError(992003, "未匹配到合适广告，请稍后重试"));
                                } else {
                                    listener.onZjAdLoaded();
                                    // The interaction listener is attached before
                                    // render(container) so events raised during rendering reach
                                    // the app listener. onRenderSuccess is ignored.
                                    nativeAds.get(0).setExpressInteractionListener(new ZjNativeAd.FeedFullVideoAdInteractionListener() {
                                        @Override
                                        public void onAdClicked(View view, int pos) {
                                            listener.onZjAdClicked();
                                        }

                                        @Override
                                        public void onAdShow(View view, int pos) {
                                            listener.onZjAdShow();
                                        }

                                        @Override
                                        public void onRenderFail(View view, ZjAdError zjAdError) {
                                            listener.onZjAdError(zjAdError);
                                        }

                                        @Override
                                        public void onRenderSuccess(View view, float v, float v1) {

                                        }

                                        @Override
                                        public void onZjAdClose() {
                                            listener.onZjAdClosed();
                                        }
                                    });
                                    nativeAds.get(0).render(container);
                                }
                            } else {// 多条广告回调
                                // Anything thrown by the app's list callback is logged and turned
                                // into error 992003 on the same listener.
                                try {
                                    ((ZjNativeExpressAdListListener) listener).onZjAdLoaded(nativeAds);
                                } catch (Throwable e) {
                                    Logger2.error("NativeAd", "loaded error " + requestParams.position, e);
                                    NativeExpressAdapter.this.listener.onZjAdError(new ZjAdError(992003, "未匹配到合适广告，请稍后重试"));
                                }
                            }
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            ZjAdError adError;
                            // A message 2 without a ZjAdError payload becomes the generic error
                            // 990001.
                            if (msg.obj instanceof ZjAdError) adError = (ZjAdError) msg.obj;
                            else adError = new ZjAdError(990001, "未知错误");
                            listener.onZjAdError(adError);
                        }
                        break;
                }
                return false;
            }
        });
        // Shared by every loader created in createAd. The success and failure paths clear loading,
        // and both post their result to handler rather than calling the listener directly.
        this.callback = new AbstractBidListener() {
            @Override
            public void onBidSuccess(AdSlot2 adSlot2, AdListProvider<?> provider) {
                loading = false;
                try {
                    report.platform = adSlot2.platform;
                    report.slotId = adSlot2.slotId;
                    // A result that is not a List throws ClassCastException here and becomes error
                    // 992010. Element types are not checked until the handler calls get(0).
                    nativeAds = (List<ZjNativeAd>) provider.getAd();
                    sendToHandler(handler, 1);
                } catch (Throwable ignore) {
                    postMessage(handler, 2, new ZjAdError(992010, "回调类型异常"));
                }
            }

            @Override
            public void onBidFailed(AdSlot2 slot, int code, String msg, boolean reportFailure) {
                loading = false;
                if (reportFailure) reportFailure(slot, code, msg);
                // The message is passed through NameNormalizer before it reaches the app.
                ZjAdError adError = new ZjAdError(code, NameNormalizer.normalize(msg));
                postMessage(handler, 2, adError);
            }

            @Override
            public void onBidStart(AdSlot2 adSlot2) {
                reportClose(adSlot2);
                AdReporter.report(adSlot2, 0);
            }

        };
    }

}
