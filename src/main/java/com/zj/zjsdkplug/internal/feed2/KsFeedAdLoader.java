/*
 * Loads feed ads from the channel SDK for one placement on behalf of an Activity held weakly, and
 * wraps each result as a ZjNativeAd. loadAd checks the Activity, parses the placement id as a long
 * and builds a KsScene with an ad count and an optional pixel width. It registers this object as
 * the listener, and onFeedAdLoad or onError then reports to adRequest. Each KsFeedAdWrapper
 * attaches the SDK feed view to the container given to render. It turns click, show and dislike
 * callbacks into AdEventListener calls, which post message codes to a main-looper Handler that
 * calls the app's listener with the stored container.
 */
package com.zj.zjsdkplug.internal.feed2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.model.SplashSizeConfig;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.probe.StatusProber;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class KsFeedAdLoader extends BidResultHandler implements KsLoadManager.FeedAdListener, AdListProvider<List<ZjNativeAd>> {
    /**
     * Tag prefix for log lines, and for LoadErrorReporter, which receives it as "-501_".
     */
    public static final String ERROR_TAG = "-501";

    /**
     * A weak reference does not keep the Activity alive; loadAd fails with 992012 once the
     * reference is cleared or the Activity is finishing.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * position is the requested ad count (0 means one), size gives an optional width in dp, and
     * soundOn sets video sound for each wrapper.
     */
    public final SplashSizeConfig adConfig;

    /**
     * Replaced with a new list by each onFeedAdLoad that returns ads; null before the first, which
     * getAds then returns.
     */
    public LinkedList<ZjNativeAd> feedAds;

    public KsFeedAdLoader(Activity activity, AdLoadListener listener, String posId, AdSlot2
            callback, SplashSizeConfig adConfig) {
        super(listener, posId, callback);
        activityRef = new WeakReference<>(activity);
        this.adConfig = adConfig;
    }

    /**
     * 获取已加载的广告列表
     */
    @Override
    public List<ZjNativeAd> getAds() {
        return feedAds;
    }

    @Override
    public void loadAd() {
        if (adRequest == null) {
            return;
        }
        // A missing or finishing Activity fails the load before the SDK is touched.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onAdFailed(callback, 992012, "Activity为空或Finished");
            return;
        }

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager != null) {
            long posId;
            try {
                // The SDK takes a numeric id; a placementId such as "abc" fails with 992007 and no
                // request is sent.
                posId = Long.parseLong(callback.placementId);
            } catch (NumberFormatException e) {
                adRequest.onAdFailed(callback, 992007, "渠道配置错误");
                return;
            }
            // Ad count: position 0 asks for 1 and other values are capped at 5, e.g. 3 gives 3 and
            // 8 gives 5.
            int num = adConfig.position == 0 ? 1 : Math.min(adConfig.position, 5);
            try {
                KsScene.Builder builder = new KsScene.Builder(posId).adNum(num);
                // Width is set only for a positive configured width, converted from dp to pixels
                // with the Activity; otherwise the builder is left without a width.
                if (adConfig.size != null && adConfig.size.getWidth() > 0) {
                    int width = DisplayUtils.dpToPx(activityRef.get(), adConfig.size.getWidth());
                    builder.width(width);
                }
                KsScene scene = builder.build();
                // This loader is the listener, so the result arrives later in onFeedAdLoad or
                // onError.
                loadManager.loadConfigFeedAd(scene, this);
            } catch (Throwable e) {
                // Exceptions from building the scene or starting the load are logged and reported
                // with code 992002.
                Logger2.error(ERROR_TAG, "loadConfigFeedAd error", e);
                LoadErrorReporter.report(e, ERROR_TAG + "_", adRequest, callback, 992002);
            }
        } else {
            // A null load manager fails the load with 992006.
            adRequest.onAdFailed(callback, 992006, "渠道初始化未完成");
        }
    }

    @Override
    public void onError(final int code, final String message) {
        // Forwards the SDK's code and message to the requester and to the EVENT_ERROR report, only
        // while a requester is attached.
        if (adRequest != null) {
            adRequest.onAdFailed(callback, code, message);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, code, message);
        }
    }

    /**
     * @param ksFeedAds 广告物料集合
     */
    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> ksFeedAds) {
        if (adRequest == null) {
            return;
        }
        // A null or empty list skips wrapping and falls through to the 992008 failure.
        if (ksFeedAds != null && ksFeedAds.size() > 0) {
            feedAds = new LinkedList<>();
            for (KsFeedAd ad : ksFeedAds) {
                // With position 0 only the first ad that wraps without error is kept.
                if (adConfig.position == 0 && feedAds.size() > 0) {
                    break;
                }
                try {
                    // A wrapper that throws is logged and skipped, so the other ads still load.
                    feedAds.add(new KsFeedAdWrapper(callback, posId, ad, adConfig.soundOn));
                } catch (Throwable e) {
                    Logger2.error(ERROR_TAG, "unknown error", e);
                }
            }
            // Success is reported only when at least one wrapper was built; otherwise control
            // reaches the 992008 failure.
            if (feedAds != null && !feedAds.isEmpty()) {
                adRequest.onAdLoaded(callback, this);
                return;
            }
        }
        adRequest.onAdFailed(callback, 992008, "渠道返回为空");
    }

    /**
     * Adapts one SDK feed ad to ZjNativeAd; render attaches its view, and SDK callbacks flow
     * through adEventListener into the handler and on to fullVideoListener.
     */
    public static class KsFeedAdWrapper extends BaseAdView implements ZjNativeAd, KsFeedAd.AdInteractionListener {
        public final KsFeedAd ksAd;
        public final boolean videoSoundEnabled;
        public final AdSlot2 adSlot;

        /**
         * Guards one-time setup in render; it is set only after the config and listener were
         * applied, so a failed setup is tried again on the next render.
         */
        public boolean rendered;

        /**
         * Last container passed to render; the handler passes it to every app callback and
         * getExpressAdView returns it, null before the first render.
         */
        public ViewGroup adContainer;
        public ZjNativeAd.FeedFullVideoAdInteractionListener fullVideoListener;

        public KsFeedAdWrapper(AdSlot2 adSlot, String posId, KsFeedAd ksAd, boolean videoSoundEnabled) {
            super(posId, 5);
            this.adSlot = adSlot;
            this.ksAd = ksAd;
            this.videoSoundEnabled = videoSoundEnabled;
            // Bound to the main looper, so app callbacks run on the UI thread whatever thread
            // posted the message.
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 4://执行获取视图成功
                            if (fullVideoListener != null) {
                                fullVideoListener.onRenderSuccess(adContainer, 0, 0);
                            }
                            break;
                        case 3://执行获取视图失败
                            if (fullVideoListener != null) {
                                // 993001 is kept when msg.obj is not a ZjAdError, and the message
                                // becomes the exception's simple class name.
                                int code = 993001;
                                String msg2;
                                try {
                                    code = ((ZjAdError) msg.obj).getErrorCode();
                                    msg2 = ((ZjAdError) msg.obj).getErrorMsg();
                                } catch (Throwable e) {
                                    msg2 = e.getClass().getSimpleName();
                                }
                                fullVideoListener.onRenderFail(adContainer, new ZjAdError(code
                                        , msg2));
                            }
                            break;
                        case 5://显示广告
                            if (fullVideoListener != null) {
                                fullVideoListener.onAdShow(adContainer, 0);
                            }
                            break;
                        case 6://点击
                            if (fullVideoListener != null) {
                                fullVideoListener.onAdClicked(adContainer, 0);
                            }
                            break;
                        case 10://关闭广告
                            if (fullVideoListener != null) {
                                fullVideoListener.onZjAdClose();
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            // Each event notifies or reports first, then posts the matching message code handled
            // above.
            this.adEventListener = new AdEventListener() {
                @Override
                public void onAdShow(AdSlot2 callback) {
                    notifyAdEvent(callback);
                    sendMessage(handler, 5);
                    // A show produces two reports, events 2 and 3, in that order.
                    AdReporter.report(callback, 2);
                    AdReporter.report(callback, 3);
                }

                @Override
                public void onAdClick(AdSlot2 callback) {
                    notifyAdClosed(callback);
                    sendMessage(handler, 6);
                }

                @Override
                public void onAdClose(AdSlot2 callback) {
                    sendMessage(handler, 10);
                }

                @Override
                public void onRenderSuccess(View view) {
                    // The view becomes msg.obj, but case 4 passes adContainer to the app instead.
                    sendMessage(handler, 4, view);
                }

                @Override
                public void onRenderFail(AdSlot2 callback, int code, String message) {
                    notifyAdFailed(callback, code, message);
                    sendMessage(handler, 3, new ZjAdError(code
                            , NameNormalizer.normalizationChannelError(message)));
                }
            };
        }

        @Override
        public View getExpressAdView() {
            return adContainer;
        }

        /**
         * 返回广告eCPM
         */
        @Override
        public int getECPM() {
            // Reads the value for this slot through StatusProber and clamps negatives to 0, e.g.
            // -1 becomes 0.
            return Math.max(0, StatusProber.probe(null, adSlot).get());
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener feedVideoPlayListener) {

        }

        @Override
        public void onResume() {

        }

        /**
         * 渲染、展示广告
         *
         * @param container 广告显示的承载ViewGroup
         */
        @Override
        public void render(ViewGroup container) {
            // Stored before setup so getExpressAdView and the handler see this container even if
            // setup fails.
            adContainer = container;
            if (!rendered) {
                try {
                    // The sound setting comes from the loader's config and is applied once,
                    // together with the interaction listener.
                    KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().videoSoundEnable(videoSoundEnabled).build();
                    ksAd.setVideoPlayConfig(config);
                    ksAd.setAdInteractionListener(this);
                    rendered = true;
                } catch (Throwable e) {
                    Logger2.logThrowable(e);
                    AdErrorReporter.report(e, adEventListener, adSlot, 993006);
                }
            }
            // Clears the container before adding; a failure here is ignored so the add is still
            // tried.
            try {
                container.removeAllViews();
            } catch (Throwable ignored) {
            }
            try {
                // The feed view is fetched with the container's context and added at full width
                // with wrapped height; any failure is reported as 993006 through adEventListener.
                container.addView(ksAd.getFeedView(container.getContext()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                adEventListener.onRenderSuccess(container);
            } catch (Throwable e) {
                AdErrorReporter.report(e, adEventListener, adSlot, 993006);
            }
        }

        @Override
        public void setExpressInteractionListener(ZjNativeAd.FeedFullVideoAdInteractionListener listener) {
            fullVideoListener = listener;
        }

        @Override
        public void onAdClicked() {
            // SDK callbacks go straight to adEventListener, which reports and posts to the
            // handler.
            adEventListener.onAdClick(adSlot);
        }

        @Override
        public void onAdShow() {
            adEventListener.onAdShow(adSlot);
        }

        @Override
        public void onDislikeClicked() {
            // A dislike is treated as a close: it posts message 10, so the app gets onZjAdClose.
            adEventListener.onAdClose(adSlot);
        }

        @Override
        public void onZjAdLoaded() {

        }

        @Override
        public void onZjAdShow() {

        }

        @Override
        public void onZjAdError(ZjAdError zjAdError) {

        }

        @Override
        public void onZjAdClicked() {

        }

        @Override
        public void onDownloadTipsDialogShow() {
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
        }
    }
}
