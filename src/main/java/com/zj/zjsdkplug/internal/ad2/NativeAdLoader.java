/*
 * Loads native ads for a placement on a background thread and hands them to the app's
 * ZJNativeAdLoadListener. load builds an AdLoader with this object as fetcher, and AdLoader asks
 * createAdLoader for one source loader per slot, chosen by slot.adType. Results come back through
 * the callback field, which posts message 0 (ads) or 1 (error) to the MessageHandler. The handler
 * calls the listener and then release, which nulls the handler, listener, callback and
 * requestListener, so each delivered result ends this loader's use. requestListener only reports
 * the start, failure and success of each slot.
 */
package com.zj.zjsdkplug.internal.ad2;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.ZJLoadListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
import com.zj.zjsdkplug.internal.callback.AdFetcher;
import com.zj.zjsdkplug.internal.callback.AdLoadCallback;
import com.zj.zjsdkplug.internal.callback.AdSourceLoader;
import com.zj.zjsdkplug.internal.callback.LoadErrorListener;
import com.zj.zjsdkplug.internal.handler.MessageHandler;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.nativead2.BaiduFeedAd;
import com.zj.zjsdkplug.internal.nativead2.KsNativeAdLoader;
import com.zj.zjsdkplug.internal.nativead2.FeedAdLoaderTwo;
import com.zj.zjsdkplug.internal.nativead2.GdtNativeFeedLoader;
import com.zj.zjsdkplug.internal.nativead2.WindMillNativeAdLoader;
import com.zj.zjsdkplug.internal.nativead2.YmNativeFeedLoader;
import com.zj.zjsdkplug.internal.report.ReportHelper;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.util.List;

public class NativeAdLoader  extends InterstitialAd2 implements AdFetcher<List<ZJNativeAd>> {
    public final int maxCount;
    public ZJNativeAdLoadListener listener;
    public MessageHandler handler;
    public NativeAdLoader(String s, int count, ZJNativeAdLoadListener loadListener) {
        super(s, 7);

        // Clamps the requested count to at least 1, so a count of 0 or -3 becomes 1 and 5 stays 5;
        // source loaders that take a count receive this value.
        this.maxCount = Math.max(1, count);
        this.listener = loadListener;
        this.handler = new MessageHandler(new MessageHandler.Callback() {
            // message 0 delivers the loaded ads, message 1 delivers an error
            @Override
            public void handleMessage(int msg, Object obj) {
                // Reads the listener into a local once. After release it is null, so messages that
                // arrive late are dropped without reaching the app.
                ZJLoadListener listener2 = listener;
                if (listener2 == null) {
                    return;
                }
                switch (msg) {
                    case 0: {
                        // Only a List counts as a result. If onAdLoaded throws inside the app's
                        // listener, the failure is reported to that same listener as error 992003
                        // rather than escaping the handler.
                        if (obj instanceof List<?>) {
                            try {
                                listener2.onAdLoaded((List<ZJNativeAd>) obj);
                            }catch (Throwable t) {
                                listener.onError(992003, "\u672a\u5339\u914d\u5230\u5408\u9002\u5e7f\u544a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                            }
                        } else {
                            listener2.onError(992003, "\u672a\u5339\u914d\u5230\u5408\u9002\u5e7f\u544a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }
                        break;
                    }
                    case 1: {
                        // Code 990001 and the fixed message are the defaults when obj is neither a
                        // String nor a ZjAdError. A String replaces only the message. A ZjAdError
                        // supplies both, and if one of its getters throws, the values read before
                        // it are kept.
                        int code = 990001;
                        String msg2 = "\u672a\u77e5\u9519\u8bef";
                        if (obj instanceof String) {
                            msg2 = (String) obj;
                        } else if (obj instanceof ZjAdError) {
                            try {
                                code = ((ZjAdError) obj).getErrorCode();
                                msg2 = ((ZjAdError) obj).getErrorMsg();
                            } catch (Throwable ignored) {
                            }
                        }
                        listener.onError(code, msg2);
                        break;
                    }
                    // Unknown message types return before release, so the loader and its listener
                    // stay attached.
                    default:
                        return;
                }
                // Runs after either delivery, so the app receives a result or an error once and
                // later messages find a null listener.
                release();
            }
        });
        this.callback = new LoadErrorListener<List<ZJNativeAd>>() {

            @Override
            public void onLoaded(List<ZJNativeAd> advertisement) {
                // A null or empty list is turned into error 992010 on message 1, so onAdLoaded
                // never receives an empty list.
                if (advertisement == null || advertisement.isEmpty()) {
                    sendMessage(handler, 1, new ZjAdError(992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38"));
                    return;
                }
                sendMessage(handler, 0, advertisement);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(handler, 0, new ZjAdError(992003, errorMsg));
            }

            @Override
            public void onException() {
                sendMessage(handler, 1, "onUncaughtException");
            }
        };
        // Used only for reporting: AdReporter gets 1 when a slot starts and 0 when it succeeds,
        // and ReportHelper records failures and successes against adView.
        this.requestListener = new AdLoadCallback() {
            @Override
            public void onStart(AdSlot2 config) {
                AdReporter.report(config, 1);
            }

            @Override
            public void onFailed(AdSlot2 slot, int code, String message) {
                ReportHelper.reportEvent(adView, slot, code, message);
            }

            @Override
            public void onSuccess(AdSlot2 slot) {
                ReportHelper.reportSuccess(adView, slot);
                AdReporter.report(slot, 0);
            }
        };
    }

    public LoadErrorListener<List<ZJNativeAd>> callback;
    public AdLoadCallback requestListener;

    /**
     * Returns the current field, which is null once release has run.
     */
    public static ZJNativeAdLoadListener getListener(NativeAdLoader loader) {
        return loader.listener;
    }

    public static MessageHandler getHandler(NativeAdLoader loader) {
        return loader.handler;
    }

    /**
     * Each supported adType maps to one source loader. Types 1, 2, 8 and 16 get maxCount, while
     * types 4 and 20 are built without a count.
     */
    @Override
    public AdSourceLoader<List<ZJNativeAd>> createAdLoader(
            AdSlot2 slot, AdLoader.LoadListener<List<ZJNativeAd>> listener) {
            validateSlot(slot);
        switch (slot.adType) {
                case 1: {
                    return new KsNativeAdLoader(listener, placementId, slot, maxCount);
                }
                case 2: {
                    return new GdtNativeFeedLoader(listener, placementId, slot, maxCount);
                }
                case 4: {
                    return new BaiduFeedAd(listener, placementId, slot);
                }
                case 8: {
                    return new YmNativeFeedLoader(listener, placementId, slot, maxCount);
                }
                case 16: {
                    return new WindMillNativeAdLoader(listener, placementId, slot, maxCount);
                }
                case 20: {
                    return new FeedAdLoaderTwo(listener, placementId, slot);
                }
            }
        // Any other adType, for example 3, gets no loader.
        return null;
    }

    @Override
    public void load(AdResponse response) {
        AdLoader.Builder<List<ZJNativeAd>> builder = new AdLoader.Builder<>();
        builder.placementId = placementId;
        builder.adConfig = response;
        builder.fetcher = this;
        builder.callback = this.callback;
        builder.reportCallback = this.requestListener;
        // The load runs on AdLoader's own thread, so this method returns at once and results
        // arrive later through callback and the handler.
        new AdLoader<>(builder).thread.start();
    }

    @Override
    public void onError(int code, String msg) {
        // Wraps the code and message in a ZjAdError, so the handler reports both as they are
        // given.
        sendMessage(handler, 1, new ZjAdError(code, msg));
    }

    @Override
    public void release() {
        if (this.handler != null) {
            // Clears queued messages before the handler is dropped, so nothing already posted is
            // delivered after release.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.listener = null;
        this.callback = null;
        this.requestListener = null;
    }


}
