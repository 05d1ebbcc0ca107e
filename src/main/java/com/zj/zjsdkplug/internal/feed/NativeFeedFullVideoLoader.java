/*
 * Loads feed video ads through a native unified ad SDK and builds each ad's view here: a full-size
 * media view plus a video toolbar inside the SDK's NativeAdContainer. loadAd asks for at most five
 * ads for the given Activity. onADLoaded or onNoAD reports back to adRequest, and getAds exposes
 * the wrapped list. In render, each NativeFeedFullVideoAd creates and binds its views, then feeds
 * SDK exposure, click and error callbacks into adEventListener. adEventListener posts to a
 * main-thread handler that calls the host's interaction listener, while video play events go
 * straight to the play listener.
 */
package com.zj.zjsdkplug.internal.feed;

import com.zj.zjsdkplug.internal.feed2.FeedFullVideoAdInteractionListener;

import com.zj.zjsdkplug.internal.feed2.FeedVideoPlayListener;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.model.FeedSizeConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.widget.VideoToolbar;

import java.util.LinkedList;
import java.util.List;

public class NativeFeedFullVideoLoader
        extends BidResultHandler
        implements AdListProvider<List<ZjExpressFeedFullVideoAd>>, NativeADUnifiedListener {
    /**
     * Log tag, and prefix for load error reports.
     */
    public static final String ERROR_TAG = "-602";
    /**
     * Used both to create the SDK loader and to build each ad's views; it must not be null or
     * finishing when loadAd runs.
     */
    public final Activity activity;
    /**
     * Only position is read here, as the number of ads to request.
     */
    public final FeedSizeConfig config;
    /**
     * Set by onADLoaded and null until a load succeeds, so getAds returns null before then.
     */
    public List<ZjExpressFeedFullVideoAd> ads;

    @Override
    public void loadAd() {
        if (adRequest == null) {
            return;
        }

        // A null or finishing Activity fails the load with 992012 before any SDK call.
        if (activity == null || activity.isFinishing()) {
            adRequest.onAdError(callback, 992012, "Activity为空或Finished");
            return;
        }

        // The requested count is capped at five: position 8 asks for 5 ads, position 3 for 3.
        int count = Math.min(config.position, 5);

        try {
            // Passing this routes the result to onADLoaded or onNoAD. The video duration cap is
            // set on the loader before loadData is called.
            NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(activity, callback.slotId, this);
            nativeUnifiedAD.setMaxVideoDuration(60);
            nativeUnifiedAD.loadData(count);

        } catch (Throwable e) {
            // Any throw while creating the loader or requesting is logged and handed to
            // LoadErrorReporter with 992002 and the "-602_" prefix.
            Logger2.logError(ERROR_TAG, "loadData error", e);
            LoadErrorReporter.report(e, ERROR_TAG + "_", adRequest, callback, 992002);
        }

    }

    public NativeFeedFullVideoLoader(AdLoadListener adLoadListener, Activity activity, String posId, AdSlot2 callback, FeedSizeConfig config) {
        super(adLoadListener, posId, callback);
        this.activity = activity;
        this.config = config;
    }

    @Override
    public List<ZjExpressFeedFullVideoAd> getAds() {
        return ads;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // Results that arrive after adRequest is gone are dropped. A null or empty list, or one
        // where every wrapper throws, ends as 992008. A single surviving wrapper is enough to
        // report success with this loader as the ad source.
        if (adRequest != null) {
            if (list != null && list.size() > 0) {
                ads = new LinkedList<>();
                for (final NativeUnifiedADData nativeUnifiedADData : list) {
                    try {
                        ads.add(new NativeFeedFullVideoAd(activity, callback, posId, nativeUnifiedADData));
                    } catch (Throwable e) {
                        Logger2.logError(ERROR_TAG, "unknown error", e);
                    }
                }
                if (ads != null && !ads.isEmpty()) {
                    adRequest.onAdLoaded(callback, this);
                    return;
                }
            }

            adRequest.onAdError(callback, 992008, "渠道返回为空");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (adRequest != null) {
            adRequest.onAdError(callback, adError.getErrorCode(), adError.getErrorMsg());
            AdReporter.report(callback, AdReporter.EVENT_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * Wraps one native SDK ad and renders it into views built here. Click, exposure and error
     * callbacks travel through adEventListener to the main-thread handler, which reads
     * interactionListener when each message is handled. Video events from the media view go to
     * videoPlayListener directly, without the handler.
     */
    public static class NativeFeedFullVideoAd extends BaseAdView
            implements ZjExpressFeedFullVideoAd, NativeADEventListener {

        public final Activity activity;
        public final AdSlot2 adSlot;
        public final NativeUnifiedADData nativeAd;
        /**
         * Set from the slot's download-confirm setting; it chooses which click list the toolbar
         * views are bound to.
         */
        public final boolean clickOnAdView;

        /**
         * These views are created on each render and stay null before it, so getExpressAdView
         * returns null until rendered.
         */
        public NativeAdContainer adContainer;
        public VideoToolbar videoToolbar;
        public MediaView mediaView;
        /**
         * Read only when the media view is bound, so a change after render does not affect that
         * playback.
         */
        public boolean soundEnabled = true;


        public ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;
        public ZjExpressFeedFullVideoAd.FeedVideoPlayListener videoPlayListener;

        public NativeFeedFullVideoAd(Activity activity, AdSlot2 adSlot, String posId, NativeUnifiedADData madView) {
            super(posId, 6);
            this.activity = activity;
            this.adSlot = adSlot;
            this.nativeAd = madView;
            this.clickOnAdView = adSlot.settings.isDownloadConfirm();


            // With download confirmation, the shared DownloadConfirmHolder listener is attached to
            // this ad before any binding.
            if (adSlot.settings.isDownloadConfirm()) {
                madView.setDownloadConfirmListener(DownloadConfirmHolder.listener);
            }

            // message codes: 3 render fail, 4 render success, 5 show, 6 click
            this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    // The codes match what adEventListener posts. Returning false also lets the
                    // Handler's own handleMessage run, which does nothing for a plain Handler.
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
                                // A null or non-ZjAdError obj leaves the fallback 993001 with an
                                // empty message.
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
                                // Width and height are read when the message is handled; a
                                // non-View obj gives a null view and a size of 0x0.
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
                    // Each exposure is reported as events 2 and 3.
                    AdReporter.report(adSlot, 2);
                    AdReporter.report(adSlot, 3);
                }

                @Override
                public void onRenderSuccess(View view) {
                    sendMessage(handler, 4, view);
                }

                @Override
                public void onAdError(AdSlot2 adSlot, int code, String message) {
                    // Every error, including SDK ad errors mapped to 993009, reaches the host as
                    // onRenderFail.
                    notifyError(adSlot, code, message);
                    sendMessage(handler, 3, new ZjAdError(code, message));
                }
            };
        }


        /**
         * Requires createViews to have run first, since it dereferences videoToolbar, adContainer
         * and mediaView; render calls the two in that order.
         */
        private void bindAdViews() {
            videoToolbar.bindAd(nativeAd);
            // This 46x14 dp layout, anchored bottom-end with 10 dp margins, is handed to
            // bindAdToView together with the container.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(activity, 46), DisplayUtils.dpToPx(activity, 14));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
            layoutParams.rightMargin = layoutParams.bottomMargin = DisplayUtils.dpToPx(activity, 10);

            // with download confirmation the toolbar views are bound as clickable views, otherwise as custom click views
            nativeAd.bindAdToView(activity, adContainer, layoutParams, clickOnAdView ? videoToolbar.getClickableViews() : null, clickOnAdView ? null : videoToolbar.getClickableViews());
            // Registering this routes the SDK's click, exposure, error and status callbacks to
            // onADClicked, onADExposed, onADError and onADStatusChanged.
            nativeAd.setNativeAdEventListener(this);

            // Auto-play is muted when sound has been disabled, while the detail page always plays
            // with sound.
            final VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(!soundEnabled)
                    .setAutoPlayPolicy(1)
                    .setDetailPageMuted(false)
                    .setNeedCoverImage(true)
                    .setNeedProgressBar(true)
                    .setEnableDetailPage(true)
                    .setEnableUserControl(true)
                    .build();


            // Only start, pause, resume, completion and error are acted on. Start, and completion
            // or error, also switch the toolbar between its started and stopped states.
            nativeAd.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {

                }

                @Override
                public void onVideoStart() {
                    videoToolbar.onVideoStarted();
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoResume() {
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    videoToolbar.onVideoStopped();
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    videoToolbar.onVideoStopped();
                    if (videoPlayListener != null) {
                        // The SDK error keeps its code and message inside a ZjAdError.
                        videoPlayListener.onVideoError(new ZjAdError(adError.getErrorCode(), adError.getErrorMsg()));
                    }
                }

                @Override
                public void onVideoClicked() {

                }
            });

            // Toolbar state is set once after binding and is refreshed later by onADStatusChanged.
            videoToolbar.updateStatus(nativeAd);
        }

        /**
         * Builds a new container holding the full-size media view, with the bottom-aligned toolbar
         * added after it. Each call replaces the views from any earlier render.
         */
        private void createViews() {
            adContainer = new NativeAdContainer(activity);
            adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mediaView = new MediaView(activity);
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            videoToolbar = new VideoToolbar(activity);
            FrameLayout.LayoutParams nbLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nbLayoutParams.gravity = Gravity.BOTTOM;
            videoToolbar.setLayoutParams(nbLayoutParams);

            adContainer.addView(mediaView);
            adContainer.addView(videoToolbar);
        }

        @Override
        public View getExpressAdView() {
            return adContainer;
        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener videoPlayListener) {
            // Read when each video event fires, so it can be set before or after render.
            this.videoPlayListener = videoPlayListener;
        }

        /**
         * The interrupt setting is accepted but unused.
         */
        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {

        }

        @Override
        public void setVideoSoundEnable(boolean isSoundEnable) {
            soundEnabled = isSoundEnable;
        }

        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener expressVideoAdInteractionListener) {
            this.interactionListener = expressVideoAdInteractionListener;
        }

        @Override
        public void onADClicked() {
            // SDK callbacks go through adEventListener, so the host receives them from the
            // main-thread handler.
            adEventListener.onAdClicked(adSlot);
        }

        @Override
        public void onADError(AdError adError) {
            // SDK errors are wrapped as 993009, with the SDK code and message joined by "|": code
            // 40 with message abc becomes "40|abc".
            adEventListener.onAdError(adSlot, 993009, adError.getErrorCode() + "|" + adError.getErrorMsg());
        }

        @Override
        public void onADExposed() {
            adEventListener.onAdShow(adSlot);
        }

        @Override
        public void onADStatusChanged() {
            // Status changes only refresh the toolbar.
            videoToolbar.updateStatus(nativeAd);
        }

        @Override
        public void onResume() {
            if (nativeAd != null) {
                try {
                    // Exceptions from resume are swallowed.
                    nativeAd.resume();
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void onDestroy() {
            if (nativeAd != null) {
                // Releases the SDK ad; the views built here are left as they are.
                nativeAd.destroy();
            }
        }

        @Override
        public void render() {
            // Without a container the views are still built and bound, but they are reachable only
            // through getExpressAdView and onRenderSuccess.
            render(null);
        }

        @Override
        public void render(ViewGroup container) {
            try {
                // Views must exist before binding, and each render builds fresh ones.
                createViews();
                bindAdViews();

                if (container != null) {
                    // The container is emptied so the ad view becomes its only child.
                    container.removeAllViews();
                    container.addView(adContainer);
                }

                // Success is reported right after binding, without waiting for any SDK render
                // callback, and the container is passed as the rendered view.
                adEventListener.onRenderSuccess(adContainer);
            } catch (Throwable e) {
                // Any failure while building, binding or attaching becomes error 993006 with an
                // empty message.
                Logger2.logException(ERROR_TAG, "render error", e);
                adEventListener.onAdError(adSlot, 993006, "");
            }
        }

    }

}
