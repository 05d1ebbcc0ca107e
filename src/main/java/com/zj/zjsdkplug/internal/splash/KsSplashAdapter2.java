/*
 * Loads one native ad through the KsAdSDK load manager and renders it as a splash inside a
 * container the caller supplies. loadAd requests a single ad with this adapter as listener.
 * onNativeAdLoad keeps the first ad of material type 1 (played as video) or 2 (shown as image) in
 * nativeAd and reports success. show then inflates the layout, fills the view fields and renders.
 * An image ad starts the five-second skip countdown at once; a video ad starts it from
 * onVideoPlayStart. The skip click, CountdownListener and the task classes share the public view
 * and timer fields, and the skip click nulls them to end the session.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.common.CountDownTimer2;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.failure.ShowErrorReporter;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.ImageLoader2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;
import java.util.List;

/**
 * getStatusCode supplies the ad's ECPM as the bid value, and reportStatus passes the bid outcome
 * back to the ad.
 */
public class KsSplashAdapter2 extends BaseSplashAd implements BidStatus, KsLoadManager.NativeAdListener {

    /**
     * Set only by onNativeAdLoad and cleared by the skip click. show reports 993003 while it is
     * null.
     */
    public KsNativeAd nativeAd;

    public static final String LOG_TAG = "-104";

    /**
     * Kept so that loadAd can cancel a countdown left over from an earlier show, and so the skip
     * click can cancel the running one.
     */
    public CountDownTimer2 countDownTimer;

    /**
     * Read by CountdownListener and the posted tasks, which do nothing once the skip click sets it
     * to null.
     */
    public TextView skipButton;
    public FrameLayout adContainer;
    public ImageView adImage;
    /**
     * Registered together with adContainer as a click target of the native ad.
     */
    public View dismissButton;

    public KsSplashAdapter2(Activity activity, AdLoadListener loadListener, AdEventListener adCallback, String traceId, AdSlot2 unid) {
        super(activity, loadListener, adCallback, traceId, unid);
    }

    @Override
    public void loadAd() {
        // With no adRequest there is no receiver for the load result, so the call returns without
        // reporting anything.
        if (this.adRequest == null) {
            return;
        }
        if (this.activityRef.get() == null || this.activityRef.get().isFinishing()) {
            this.adRequest.onLoadError(callback, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        // Stops a countdown that may still be running from a previous show before the new load
        // starts. A failure from cancel is ignored.
        if (this.countDownTimer != null) {
            try {
                this.countDownTimer.cancel();
            } catch (Throwable ignored) {
            }
        }

        KsLoadManager loadManager = KsAdSDK.getLoadManager();

        if (loadManager == null) {
            this.adRequest.onLoadError(callback, 992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210"); // channel_initializing
            return;
        }

        // The configured slot id must parse as a long, for example "12345". Any other text ends
        // the load with 992007.
        long slotId;
        try {
            slotId = Long.parseLong(callback.slotId);
        } catch (NumberFormatException e) {
            this.adRequest.onLoadError(callback, 992007, "\u6e20\u9053\u914d\u7f6e\u9519\u8bef");
            return;
        }

        try {

            // Requests exactly one ad. The result arrives in onNativeAdLoad or onError on this
            // adapter.
            KsScene scene = new KsScene.Builder(slotId).build();
            scene.setAdNum(1);

            loadManager.loadNativeAd(scene, this);
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "loadNativeAd error", e);
            // An exception thrown by the request itself is reported through LoadErrorReporter with
            // 992002, rather than through an SDK callback.
            LoadErrorReporter.report(e, "-104_", this.adRequest, callback, 992002);
        }

    }

    @Override
    public int getStatusCode() {
        // Returns the loaded ad's ECPM. It returns -2 when no ad is loaded or when the SDK call
        // throws.
        try {
            if (nativeAd != null) {
                return nativeAd.getECPM();
            }
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "", e);
        }

        return -2;
    }

    @Override
    public void onError(int code, String msg) {
        if (this.adRequest == null) {
            return;
        }

        // SDK load failures are forwarded with the SDK's own code and message, and are also sent
        // to AdReporter.
        this.adRequest.onLoadError(callback, code, msg);

        AdReporter.report(callback, AdReporter.EVENT_ERROR, code, msg);
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
        if (this.adRequest == null) {
            return;
        }

        KsNativeAd ad = null;
        // Scans the list in order and keeps the first non-null ad of material type 1 or 2. For a
        // list [null, type 3, type 2], the third entry is picked. A list holding none of these is
        // treated like an empty result.
        if (adList != null && adList.size() > 0) {
            for (KsNativeAd nativeAd : adList) {
                if (nativeAd != null && (nativeAd.getMaterialType() == 2 || nativeAd.getMaterialType() == 1)){
                    ad = nativeAd;
                    break;
                }
            }
        }

        if (ad == null) {
            this.adRequest.onLoadError(callback, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            return;
        }

        this.nativeAd = ad;

        // Success is reported only after nativeAd is set, so the listener can call show or
        // getStatusCode straight away.
        this.adRequest.onLoadSuccess(callback, this);

    }

    @Override
    public void show(ViewGroup container) {
        if (nativeAd == null) {
            if (adCallback != null) {
                adCallback.onAdError(callback, 993003, "");
            }
            return;
        }

        if (container == null) {
            if (adCallback != null) {
                adCallback.onAdError(callback, 992011, "\u5bb9\u5668\u4e0d\u80fd\u4e3a\u7a7a");
            }
            return;
        }

        try {
            // activityRef may already be cleared. A null context makes LayoutInflater throw, and
            // the catch below then reports 993002.
            Context context = activityRef.get();

            // Order matters here: inflateSplashView fills adContainer, adImage, skipButton and
            // dismissButton, and updateImageVisibility and renderAd both dereference them.
            inflateSplashView(context, container);

            updateImageVisibility();

            renderAd(activityRef.get());
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "showAd error", e);
            AdErrorReporter.report(e, "", adCallback, callback, 993002);
        }
    }

    /**
     * 渲染广告到容器中
     */
    private void renderAd(Activity activity) {
        try {

            // Both the media container and the dismiss button are registered as click targets,
            // each with value 1. The interaction root is the parent of adContainer.
            HashMap<View, Integer> viewMap = new HashMap<>();
            viewMap.put(adContainer, 1);
            viewMap.put(dismissButton, 1);

            nativeAd.registerViewForInteraction(activity, (ViewGroup) adContainer.getParent(), viewMap, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd adInfo) {
                    if (adCallback != null) {
                        adCallback.onAdClick(callback);
                    }
                }

                @Override
                public void onAdShow(KsNativeAd adInfo) {
                    if (adCallback != null) {
                        adCallback.onAdShow(callback);
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }
            });

            // Any material type other than 1 takes the image path. The first image in the list is
            // loaded center-cropped into adImage and the method returns, so no video listener is
            // set. Each failure on this path ends in a single onAdError with 993006 and a reason
            // string.
            if (nativeAd.getMaterialType() != 1) {
                List<KsImage> imageList = nativeAd.getImageList();
                String err = "";
                KsImage image = null;
                if (imageList != null && imageList.size() > 0) {
                    image = imageList.get(0);
                    if (image != null && image.isValid()) {
                        try {
                            ImageLoader2.loadImageCenterCrop(activity, image.getImageUrl(), adImage);
                            return;
                        } catch (Throwable e) {
                            Logger2.error(LOG_TAG, "image.bind error", e);
                            err = "" + e.getClass().getSimpleName();
                        }
                    } else {
                        Logger2.warn(LOG_TAG, "image is null or invalid");
                        err = "image is null or invalid";
                    }
                } else {
                    Logger2.warn(LOG_TAG, "getImageList return null or empty");
                    err = "imageList is null or empty";
                }
                if (adCallback != null) {
                    adCallback.onAdError(callback, 993006, err);
                }
                return;
            }

            // For video, the countdown starts only when playback starts, with isVideo true, so its
            // timeout does not report onAdTimeout. Completion of the video closes the ad instead.
            nativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                @Override
                public void onVideoPlayStart() {
                    try {
                        startCountdown(true);
                    } catch (Throwable e) {
                        Logger2.error(LOG_TAG, "playStart error", e);
                    }
                }

                @Override
                public void onVideoPlayPause() {
                }

                @Override
                public void onVideoPlayResume() {
                }

                @Override
                public void onVideoPlayComplete() {
                    if (adCallback != null) {
                        adCallback.onAdClose(callback);
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // The error reaches AdReporter only when an adCallback exists.
                    if (adCallback != null) {
                        adCallback.onAdError(callback, 993006, "onVideoPlayError:" + code + "|" + extra);
                        AdReporter.report(callback, AdReporter.EVENT_ERROR, code, Integer.toString(extra));
                    }
                }

                @Override
                public void onVideoPlayReady() {
                }
            });

            // 全局静音配置
            KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(false)
                    .build();

            // 创建视频View
            View videoView = nativeAd.getVideoView(activity, videoPlayConfig);
            // The SDK may return a view that already has a parent. It is detached first, because
            // ViewGroup.addView throws for a child that already has one.
            if (videoView != null) {
                if (videoView.getParent() != null) {
                    try {
                        ((ViewGroup) videoView.getParent()).removeView(videoView);
                    } catch (Throwable ignored) {
                    }
                }
                try {
                    adContainer.addView(videoView);
                } catch (Throwable e) {
                    Logger2.warn(LOG_TAG, "addView error_" + e.getClass().getSimpleName());
                    if (adCallback != null) {
                        adCallback.onAdError(callback, 993006, "addView error_" + e.getClass().getSimpleName());
                    }
                }
            } else {
                Logger2.warn(LOG_TAG, "getVideoView return null");
                if (adCallback != null) {
                    adCallback.onAdError(callback, 993006, "getVideoView return null");
                }
            }
        } catch (Throwable e) {
            // Any other rendering exception goes to ShowErrorReporter with 993006, but only when
            // adCallback is set.
            Logger2.error(LOG_TAG, "render error", e);

            if (this.adCallback != null) {
                ShowErrorReporter.report(e, this.adCallback, callback, 993006);
            }
        }
    }

    private void updateImageVisibility() {
        // Material type 2 shows the image and starts the countdown immediately with isVideo false.
        // Type 1 hides the image and waits for onVideoPlayStart to start the countdown.
        if (nativeAd.getMaterialType() == 2) {
            adImage.setVisibility(View.VISIBLE);
            startCountdown(false);
        } else {
            adImage.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the skip button, makes a click on it close the ad, and starts a 5000 ms timer that
     * ticks every 1000 ms. If any of these steps throws, the ad is closed at once through
     * onAdClose.
     */
    private void startCountdown(boolean isVideo) {
        try {
            skipButton.setVisibility(View.VISIBLE);

            // 设置跳过按钮点击事件
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Hides the ad, cancels the timer and drops the references to the views,
                        // timer and ad. Because skipButton becomes null, any UpdateCountdownTask
                        // or TimeoutTask still pending does nothing. onAdClose is sent even if
                        // this cleanup throws.
                        adContainer.setVisibility(View.GONE);

                        // 隐藏跳过按钮
                        skipButton.setVisibility(View.GONE);
                        skipButton.setText("");

                        if (countDownTimer != null) {
                            try {
                                countDownTimer.cancel();
                            } catch (Throwable e) {
                                Logger2.error(LOG_TAG, "cancel error", e);
                            }
                        }
                        if (nativeAd != null) {
                            nativeAd = null;
                        }
                        adContainer = null;
                        skipButton = null;
                        countDownTimer = null;

                    } catch (Throwable e) {
                        Logger2.error(LOG_TAG, "click error", e);
                    }

                    if (adCallback != null) {
                        adCallback.onAdClose(callback);
                    }
                }
            });

            // 启动倒计时
            CountdownListener listener = new CountdownListener(this, isVideo);
            // Each tick posts the remaining time, shown as whole seconds. For example, a tick with
            // 3400 ms left shows "3".
            countDownTimer = new CountDownTimer2(5000, 1000, listener).start();
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "timeout error", e);
            if (adCallback != null) {
                adCallback.onAdClose(callback);
            }
        }
    }

    /**
     * 动态加载布局
     */
    private void inflateSplashView(Context context, ViewGroup container) {
        // Inflated with attachToRoot false, so the view is added only after the container's old
        // children have been removed.
        View splashView = LayoutInflater.from(context).inflate(R.layout.zj_ks_ad_splash_view, container, false);

        adContainer = splashView.findViewById(R.id.zj_ks_nativeAdContainer);
        adImage = splashView.findViewById(R.id.zj_ks_image_ad);
        skipButton = splashView.findViewById(R.id.zj_ks_button_skip);
        dismissButton = splashView.findViewById(R.id.zj_ks_button_dismiss);

        // 清除容器中的所有子View
        container.removeAllViews();

        // 添加新的广告View
        container.addView(splashView);
    }

    /**
     * On a won bid, passes the ecpm and second price to the ad. If that call throws, a reflective
     * call taking a single int with the second price is tried, and its failure is ignored. On a
     * lost bid, createLossReason builds the pair that is reported as the exposure-failure code and
     * reason.
     */
    @Override
    public void reportStatus(boolean success, int ecpm, int secondPrice, int bidFailReason, int adn) {
        if (success) {
            try {
                nativeAd.setBidEcpm(ecpm, secondPrice);
            } catch (Throwable e) {
                try {
                    nativeAd.getClass().getDeclaredMethod("", int.class).invoke(nativeAd, secondPrice);
                } catch (Throwable ignored) {

                }
            }
        } else {
            try {
                if (nativeAd != null) {
                    Pair report = createLossReason(adn, bidFailReason, ecpm);
                    nativeAd.reportAdExposureFailed((Integer) report.first, (AdExposureFailedReason) report.second);
                }
            } catch (Throwable e) {
                Logger2.debug(LOG_TAG, "", e);
            }
        }
    }

    @Override
    public String getName() {
        // Uses the slot id as the name, or an empty string when there is no slot.
        return callback != null ? callback.slotId : "";
    }

}
