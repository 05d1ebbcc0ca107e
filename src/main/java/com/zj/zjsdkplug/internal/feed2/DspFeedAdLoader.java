/*
 * Loads native express ads from the channel SDK for one placement and wraps each returned ad as a
 * ZjNativeAd. loadAd builds a request from the slot's config and adConfig and passes this object
 * as the listener. The SDK later calls onNativeExpressAdLoad or onLoadError. A successful load
 * fills feedAds and reports this loader to adRequest, which can then read the list through getAds.
 * Each DspExpressAd wrapper turns SDK interaction callbacks into AdEventListener calls, which post
 * numbered messages to a Handler on the main looper; that Handler forwards them to the app's
 * FeedFullVideoAdInteractionListener.
 */
package com.zj.zjsdkplug.internal.feed2;

import com.obdario.common.util.StringUtils2;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspNativeExpressAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspNativeExpressAdRequest;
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
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.util.LinkedList;
import java.util.List;

public class DspFeedAdLoader extends BidResultHandler implements DspLoadManager.NativeExpressAdListener, AdListProvider<List<ZjNativeAd>> {
    /**
     * Tag prefix for log lines, and for LoadErrorReporter, which receives it as "-505_".
     */
    public static final String ERROR_TAG = "-505";

    /**
     * Its position is read as the requested ad count: zero means a single ad in both loadAd and
     * onNativeExpressAdLoad.
     */
    public final SplashSizeConfig adConfig;

    /**
     * Replaced with a new list on each load that returns ads; it is null until then, so getAds
     * returns null before the first result.
     */
    public LinkedList<ZjNativeAd> feedAds;

    public DspFeedAdLoader(AdLoadListener listener, String posId, AdSlot2 callback, SplashSizeConfig adConfig) {
        super(listener, posId, callback);
        this.adConfig = adConfig;
    }

    /**
     * 获取已加载的广告列表
     */
    @Override
    public List<ZjNativeAd> getAds() {
        // Returns the field itself, so callers see whatever list onNativeExpressAdLoad last
        // stored.
        return feedAds;
    }

    @Override
    public void loadAd() {
        // adRequest is inherited from BidResultHandler; with no requester there is nobody to
        // report to, so the load is skipped without any callback.
        if (adRequest == null) {
            return;
        }
        try {
            // A null load manager takes the else branch and reports 992006 instead of loading.
            DspLoadManager loadManager = Dsp.getLoadManager();
            if (loadManager != null) {
                DspNativeExpressAdRequest request = new DspNativeExpressAdRequest(callback.placementId);
                // Only init_switch equal to 1 enables a per-slot app id, and an empty app_id is
                // still skipped, so the request keeps no app id in either case.
                int initType = callback.config.getInt("init_switch");
                if (initType == 1) {
                    String appId = callback.config.getString("app_id");
                    if (StringUtils2.isNotEmpty(appId)) {
                        request.setAppId(appId);
                    }
                }
                // Wrapped on its own so a failure reading download_confirm leaves the request
                // without that flag instead of aborting the whole load.
                try {
                    int downloadConfirm = callback.config.getInt("download_confirm", 0);
                    boolean isDownloadConfirm = (downloadConfirm == 1) ? true : false;
                    request.isDownloadConfirm(isDownloadConfirm);
                } catch (Throwable ignored) {
                }
                // Ad count: position 0 asks for 1 ad and any other value asks for at least 3, e.g.
                // position 2 gives 3, position 5 gives 5 and position -1 gives 3.
                int adNum = adConfig.position != 0 ? Math.max(adConfig.position, 3) : 1;
                request.setAdNum(adNum);
                // This loader is the listener, so the result arrives later in
                // onNativeExpressAdLoad or onLoadError.
                loadManager.loadNativeExpressAd(request, this);
            } else {
                if (adRequest != null) {
                    adRequest.onAdFailed(callback, 992006, "渠道初始化未完成");
                }
            }
        } catch (Throwable e) {
            // Any exception while building or sending the request is logged and reported with code
            // 992002 under the tag prefix.
            Logger2.error(ERROR_TAG, "loadConfigFeedAd error", e);
            LoadErrorReporter.report(e, ERROR_TAG + "_", adRequest, callback, 992002);
        }
    }

    @Override
    public void onLoadError(final int code, final String message) {
        // Forwards the SDK's own code and message both to the requester and to the EVENT_ERROR
        // report; nothing happens when no requester is attached.
        if (adRequest != null) {
            adRequest.onAdFailed(callback, code, message);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, code, message);
        }
    }

    /**
     * @param dspNativeExpressAds 广告物料集合
     */
    @Override
    public void onNativeExpressAdLoad(@NonNull List<DspNativeExpressAd> dspNativeExpressAds) {
        // Results that arrive after adRequest has been cleared are dropped without a callback.
        if (adRequest == null) {
            return;
        }
        if (dspNativeExpressAds.size() > 0) {
            feedAds = new LinkedList<>();
            for (DspNativeExpressAd ad : dspNativeExpressAds) {
                // With position 0 only the first ad that wraps without error is kept, e.g. three
                // returned ads give a one-element list.
                if (adConfig.position == 0 && feedAds.size() > 0) {
                    break;
                }
                // A wrapper that throws is logged and skipped, so one bad ad does not discard the
                // others.
                try {
                    feedAds.add(new DspExpressAd(callback, posId, ad));
                } catch (Throwable e) {
                    Logger2.error(ERROR_TAG, "unknown error", e);
                }
            }
            // Success is reported only when at least one wrapper was built; an empty list or a
            // list where every wrap failed falls through to the 992008 failure.
            if (feedAds != null && !feedAds.isEmpty()) {
                adRequest.onAdLoaded(callback, this);
                return;
            }
        }
        adRequest.onAdFailed(callback, 992008, "渠道返回为空");
    }

    /**
     * Adapts one SDK ad to ZjNativeAd. SDK callbacks reach adEventListener, which notifies,
     * reports and posts a message code to handler. The handler then calls fullVideoListener on the
     * main looper.
     */
    public static class DspExpressAd extends BaseAdView implements ZjNativeAd, DspNativeExpressAd.InteractionListener {
        public final DspNativeExpressAd dspAd;
        public final AdSlot2 adSlot;

        /**
         * Set by setExpressInteractionListener; every handler branch checks it for null, so events
         * posted before it is set reach no one.
         */
        public ZjNativeAd.FeedFullVideoAdInteractionListener fullVideoListener;

        public DspExpressAd(AdSlot2 adSlot, String posId, DspNativeExpressAd dspAd) {
            super(posId, 5);
            this.adSlot = adSlot;
            this.dspAd = dspAd;
            // Bound to the main looper, so listener calls run on the UI thread whatever thread
            // posted the message.
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 4://执行获取视图成功
                            if (fullVideoListener != null) {
                                fullVideoListener.onRenderSuccess((View) msg.obj, 0, 0);
                            }
                            break;
                        case 3://执行获取视图失败
                            if (fullVideoListener != null) {
                                // 993001 is kept when msg.obj is not a ZjAdError, and the message
                                // becomes the exception's simple class name, e.g.
                                // NullPointerException for a null obj.
                                int code = 993001;
                                String msg2;
                                try {
                                    code = ((ZjAdError) msg.obj).getErrorCode();
                                    msg2 = ((ZjAdError) msg.obj).getErrorMsg();
                                } catch (Throwable e) {
                                    msg2 = e.getClass().getSimpleName();
                                }
                                fullVideoListener.onRenderFail(null, new ZjAdError(code
                                        , msg2));
                            }
                            break;
                        case 5://显示广告
                            if (fullVideoListener != null) {
                                fullVideoListener.onAdShow(null, 0);
                            }
                            break;
                        case 6://点击
                            if (fullVideoListener != null) {
                                fullVideoListener.onAdClicked(null, 0);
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
            // Each event first notifies or reports through BaseAdView helpers or AdReporter, then
            // posts the matching code handled above.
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
                    // The view given here becomes msg.obj for case 4; render passes the container,
                    // not the ad view.
                    sendMessage(handler, 4, view);
                }

                @Override
                public void onRenderFail(AdSlot2 callback, int code, String message) {
                    notifyAdFailed(callback, code, message);
                    // The channel's message is normalized before it reaches the app's
                    // onRenderFail.
                    sendMessage(handler, 3, new ZjAdError(code
                            , NameNormalizer.normalizationChannelError(message)));
                }
            };
        }

        @Override
        public View getExpressAdView() {
            // Fetches the view with a null context; render fetches it with the container's context
            // instead.
            return dspAd.getNativeExpressView(null);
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

        /**
         * 原广告点击回调
         */
        @Override
        public void onNativeExpressAdClick() {
            if (adEventListener != null) {
                adEventListener.onAdClick(adSlot);
            }
        }

        /**
         * 原广告展示回调
         */
        @Override
        public void onNativeExpressAdShow() {
            if (adEventListener != null) {
                adEventListener.onAdShow(adSlot);
            }
        }

        /**
         * 渲染失败
         */
        @Override
        public void onNativeExpressAdRenderFail(int code, String msg) {
            // A render failure both notifies the app through the handler and sends an EVENT_ERROR
            // report with the SDK's code and message.
            adEventListener.onRenderFail(adSlot, code, msg);
            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, code, msg);
        }

        /**
         * 原广告关闭回调
         */
        @Override
        public void onNativeExpressAdClose() {
            if (adEventListener != null) {
                adEventListener.onAdClose(adSlot);
            }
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
            try {
                // Registers this wrapper for SDK callbacks before the view is fetched, so show,
                // click and close route through adEventListener.
                dspAd.setInteractionListener(this);
                final View adView = dspAd.getNativeExpressView(container.getContext());
                // Re-attaches only when the container does not already hold this ad view as its
                // first child; a repeated render of the same view just signals success again.
                if (container.getChildCount() <= 0 || container.getChildAt(0) != adView) {
                    if (adView != null) {
                        container.removeAllViews();
                        // A View can have only one parent, so it is detached from any earlier
                        // container; addView would otherwise throw IllegalStateException.
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        container.addView(adView);
                        adEventListener.onRenderSuccess(container);
                    } else {
                        // A null view is turned into an exception so the catch below reports it
                        // with code 993006.
                        throw new NullPointerException();
                    }
                } else {
                    adEventListener.onRenderSuccess(container);
                }
            } catch (Throwable e) {
                // Any failure in render is logged and reported as 993006 through adEventListener,
                // which reaches the app as a render failure.
                Logger2.logThrowable(e);
                AdErrorReporter.report(e, adEventListener, adSlot, 993006);
            }
        }

        @Override
        public void setExpressInteractionListener(ZjNativeAd.FeedFullVideoAdInteractionListener listener) {
            // The handler reads this field at delivery time, so replacing it redirects messages
            // that have not yet been handled.
            fullVideoListener = listener;
        }
    }
}
