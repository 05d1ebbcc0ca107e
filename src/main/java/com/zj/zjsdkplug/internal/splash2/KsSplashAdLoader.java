/*
 * Loads one native ad through the SDK's KsLoadManager and renders it as a splash screen. loadAd
 * starts the request, and the SDK answers through onNativeAdLoad or onError; each reports to the
 * load listener at most once and then clears it. createView hands the loaded ad and activity to a
 * KsSplashAdView and clears them from the loader, so isValid turns false. showAd shows an image or
 * a video and drives a countdown through Intervalometer. The countdown's finish callback posts
 * CountdownFinishRunnable to the main thread, and release drops the ad and cancels the countdown.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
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
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.timer.Intervalometer;
import com.zj.zjsdkplug.internal.util.ImageLoader2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class KsSplashAdLoader extends BaseSplashAd implements AdProvider<ZJSplashAd>,
        KsLoadManager.NativeAdListener {
    public static final String TAG = "--104";
    /**
     * Held weakly and passed to the view in createView, after which the loader's copy is set to
     * null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set by onNativeAdLoad and read by isValid and getEcpm; createView moves it into the view and
     * clears it here.
     */
    private KsNativeAd ksAd;

    public KsSplashAdLoader(WeakReference<Activity> activityRef,
                            AdLoader.LoadListener<ZJSplashAd> listener,
                            String adId,
                            AdSlot2 slot) {
        super(listener, adId, slot);
        this.activityRef = activityRef;
    }

    /**
     * Returns 0 when no ad is loaded or the SDK throws while reading the price.
     */
    @Override
    public int getEcpm() {
        try {
            if (ksAd != null)
                return ksAd.getECPM();
        } catch (Throwable t) {
            Logger2.error(TAG, "", t);
        }
        return 0;
    }

    /**
     * On a win the ad gets the winning price and the second price. On a loss, AdCodeMapper turns
     * reason, adnId and ecpm into a code and reason pair, which is reported as an exposure
     * failure.
     */
    @Override
    public void reportBidding(boolean success, int ecpm, int secondPrice, int adnId, int reason) {
        if (success) {
            try {
                ksAd.setBidEcpm(ecpm, secondPrice);
            } catch (Throwable t1) {
                try {
                    // This fallback runs when setBidEcpm throws: it looks up a declared one-int
                    // method reflectively on the ad's runtime class and gives it only the second
                    // price; any failure here is dropped.
                    Method method = ksAd.getClass().getDeclaredMethod("", int.class);
                    method.invoke(ksAd, secondPrice);
                } catch (Throwable ignored) {
                }
            }
        } else {
            try {
                if (ksAd != null) {
                    Pair<Integer, AdExposureFailedReason> pair =
                            AdCodeMapper.buildKwadExposureFailedReason(reason, adnId, ecpm);
                    ksAd.reportAdExposureFailed(pair.first, pair.second);
                }
            } catch (Throwable t) {
                Logger2.warn(TAG, "", t);
            }
        }
    }

    @Override
    public boolean isValid() {
        return ksAd != null;
    }

    @Override
    public void loadAd() {
        // With no listener there is nobody to report a result to, so no request is made.
        if (listener == null) return;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager != null) {
            long position;
            try {
                // posId must parse as a long, so "123" gives 123, while a value such as "abc"
                // fails with 992007 before any request.
                position = Long.parseLong(slot.posId);
            } catch (NumberFormatException e) {
                listener.onFailed(this, 992007, "");
                return;
            }
            try {
                KsScene scene = new KsScene.Builder(position).build();
                // One ad is requested, and the outcome arrives on this object through
                // onNativeAdLoad or onError.
                scene.setAdNum(1);
                loadManager.loadNativeAd(scene, this);
            } catch (Throwable t) {
                Logger2.error(TAG, "loadNativeAd error", t);
                // A synchronous throw from the SDK is reported as 992002, with the tag, an
                // underscore and the exception's simple name.
                listener.onFailed(this, 992002, TAG + "_" + t.getClass().getSimpleName());
            }
        } else {
            listener.onFailed(this, 992006, "");
        }
    }

    /**
     * Forwards the SDK error and reports it only if the listener is still set, then clears the
     * listener so later callbacks reach nobody.
     */
    @Override
    public void onError(int code, String message) {
        if (listener != null) {
            listener.onFailed(this, code, message);
            AdReporter.report(slot, AdReporter.EVENT_ERROR, code, message);
        }
        listener = null;
    }

    /**
     * Keeps the first non-null ad, so a list [null, adB] stores adB and calls onLoaded. A null
     * list, an empty one or one holding only nulls ends in 992008. The listener is cleared on
     * every path, so a second callback does nothing.
     */
    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        boolean hasShow = false;
        if (listener != null) {
            if (list != null && list.size() > 0) {
                for (KsNativeAd it : list) {
                    if (it == null) continue;
                    hasShow = true;
                    ksAd = it;
                    listener.onLoaded(this);
                    listener = null;
                    break;
                }
            }
        }

        if (!hasShow && listener != null)
            listener.onFailed(this, 992008, "渠道返回为空");
        listener = null;
    }

    /**
     * The view constructor takes the ad and activity out of this loader, so after this call
     * isValid returns false.
     */
    @Override
    public ZJSplashAd createView() {
        return new KsSplashAdView(this);
    }

    /**
     * Owns the loaded ad once created and renders it into the container given to showAd; release
     * ends its use of the ad.
     */
    public static class KsSplashAdView extends BaseSplashAd.SplashAdCallback {

        /**
         * Created by startCountdown and cancelled by release; it stays null until a countdown
         * starts.
         */
        public Intervalometer intervalometer;

        public KsNativeAd ksAd;
        public WeakReference<Activity> activityRef;

        /**
         * Takes the ad and activity from the loader and nulls the loader's fields, leaving this
         * view holding them instead.
         */
        KsSplashAdView(KsSplashAdLoader loader) {
            super(loader);
            this.ksAd = loader.ksAd;
            this.activityRef = loader.activityRef;
            loader.ksAd = null;
            loader.activityRef = null;
        }

        /**
         * Success paths return early with the ad on screen, and the other paths fall through to
         * one onAdShowError and release at the end. A null parent gives 992011, and a missing,
         * finishing or destroyed activity gives 992012. Any throw while rendering gives 993002
         * with the tag and the exception name. Failures inside the image and video branches report
         * 993006 themselves and return.
         */
        @Override
        public void showAd(ViewGroup parent) {
            int code;
            String message = "";
            if (parent == null) {
                code = 992011;
            } else {
                Activity activity = null;
                if (activityRef != null) {
                    final Activity temp = activityRef.get();
                    if (temp != null && !temp.isFinishing() && !temp.isDestroyed())
                        activity = temp;
                }
                if (activity != null) {
                    try {
                        // The layout is inflated without attaching; the parent is then emptied and
                        // given only this view, which replaces whatever it showed before.
                        View view = LayoutInflater.from(activity).inflate(R.layout.zj_ks_ad_splash_view,
                                parent,
                                false);
                        FrameLayout nativeAdContainer = view.findViewById(R.id.zj_ks_nativeAdContainer);
                        ImageView imageAd = view.findViewById(R.id.zj_ks_image_ad);
                        final TextView skipButton = view.findViewById(R.id.zj_ks_button_skip);
                        View dismissButton = view.findViewById(R.id.zj_ks_button_dismiss);
                        parent.removeAllViews();
                        parent.addView(view);
                        // The ad container and the dismiss button are each passed to
                        // registerViewForInteraction with the value 1. Clicks the SDK reports come
                        // back as onAdClick on this view.
                        HashMap<View, Integer> rtvm = new HashMap<>();
                        rtvm.put(nativeAdContainer, 1);
                        rtvm.put(dismissButton, 1);
                        ksAd.registerViewForInteraction(activity, parent, rtvm,
                                new KsNativeAd.AdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                                        onAdClick();
                                    }

                                    @Override
                                    public void onAdShow(KsNativeAd ksNativeAd) {
                                        KsSplashAdView.this.onAdShow();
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

                        // Material type 2 is shown as an image, and its countdown starts at once
                        // with keepOpen false, so the countdown's end closes the ad. Any other
                        // type is played as video.
                        if (ksAd.getMaterialType() == 2) {
                            startCountdown(skipButton, false);
                            imageAd.setVisibility(View.VISIBLE);
                            List<KsImage> picList = ksAd.getImageList();
                            String errorReason = null;
                            // Only the first image is used. When it loads without throwing, the
                            // method returns; otherwise errorReason records why.
                            if (picList != null && picList.size() > 0) {
                                KsImage image = picList.get(0);
                                if (image == null || !image.isValid()) {
                                    errorReason = "image is null or invalid";
                                    Logger2.info(TAG, "image is null or invalid");
                                } else {
                                    try {
                                        ImageLoader2.loadImageCenterCrop(activity, image.getImageUrl(),
                                                imageAd);
                                        return;
                                    } catch (Throwable t) {
                                        Logger2.error(TAG, "image.bind error", t);
                                        errorReason = t.getClass().getSimpleName();
                                    }
                                }
                            } else {
                                errorReason = "imageList is null or empty";
                                Logger2.info(TAG, "getImageList return null or empty");
                            }
                            // The countdown is already running at this point, and release cancels
                            // it.
                            onAdShowError(993006, errorReason);
                            release();
                            return;
                        }

                        imageAd.setVisibility(View.GONE);
                        ksAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                            @Override
                            public void onVideoPlayStart() {
                                // For video the countdown starts only when playback starts, with
                                // keepOpen true. Its end then only clears the skip text, and the
                                // ad stays until playback completes or skip is tapped.
                                try {
                                    startCountdown(skipButton, true);
                                } catch (Throwable t) {
                                    Logger2.error(TAG, "playStart error", t);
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
                                KsSplashAdView.this.onAdClose();
                            }

                            @Override
                            public void onVideoPlayError(int more, int error) {
                                // For example, more 1 and error 2 give the message
                                // onVideoPlayError:1|2.
                                KsSplashAdView.this.onAdShowError(993006,
                                        "onVideoPlayError:" + more + "|" + error);
                                release();
                            }

                            @Override
                            public void onVideoPlayReady() {

                            }
                        });
                        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                                .videoSoundEnable(false).build();
                        View videoView = ksAd.getVideoView(activity, videoPlayConfig);
                        if (videoView == null) {
                            message = "getVideoView return null";
                            Logger2.info(TAG, message);
                            onAdShowError(993006, message);
                            release();
                            return;
                        }
                        // A view that already has a parent cannot be added elsewhere, so any old
                        // parent gives it up first. A failure there is ignored and left for
                        // addView to report.
                        if (videoView.getParent() != null) {
                            try {
                                ((ViewGroup) videoView.getParent()).removeView(videoView);
                            } catch (Throwable t) {
                            }
                        }
                        try {
                            nativeAdContainer.addView(videoView);
                        } catch (Throwable t) {
                            message = "addView error_" + t.getClass().getSimpleName();
                            Logger2.info(TAG, message);
                            onAdShowError(993006, message);
                            release();
                            return;
                        }
                        return;
                    } catch (Throwable t) {
                        Logger2.error(TAG, "render error", t);
                        code = 993002;
                        message = TAG + "_" + t.getClass().getSimpleName();
                    }
                } else {
                    code = 992012;
                }
            }
            onAdShowError(code, message);
            release();
        }

        /**
         * Shows the skip button and starts an Intervalometer built with 5000 and 1000, whose
         * callback is a CountdownListener; exec becomes that listener's keepOpen. If setup throws,
         * the ad is closed and released at once.
         */
        public final void startCountdown(final TextView skipButton, final boolean exec) {
            try {
                skipButton.setVisibility(View.VISIBLE);
                skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Disabling and detaching the skip button makes
                            // CountdownFinishRunnable skip its close, so a tap and a later
                            // countdown end do not both call onAdClose.
                            skipButton.setEnabled(false);
                            skipButton.setOnClickListener(null);
                            ((ViewGroup) skipButton.getParent()).removeAllViews();
                        } catch (Throwable ignored) {
                        }
                        KsSplashAdView.this.onAdClose();
                        release();
                    }
                });
                intervalometer = new Intervalometer(5000, 1000, new CountdownListener(this, skipButton, exec));
                intervalometer.start();
            } catch (Throwable t) {
                Logger2.error(TAG, "intervalometer error", t);
                onAdClose();
                release();
            }
        }

        /**
         * Clears the ad and activity and cancels any countdown; it does not close the ad or remove
         * any view.
         */
        public final void release() {
            ksAd = null;
            activityRef = null;
            if (intervalometer != null) {
                try {
                    intervalometer.cancel();
                } catch (Throwable ignored) {
                }
            }
        }

        /**
         * Receives countdown ticks and the finish signal; CountdownFinishRunnable reads keepOpen
         * and skipButton from it.
         */
        static class CountdownListener implements Intervalometer.Callback {

            final KsSplashAdView view;
            final Handler handler;
            final TextView skipButton;
            /**
             * 为 true 时倒计时结束不关闭广告
             */
            final boolean keepOpen;

            CountdownListener(KsSplashAdView view, TextView skipButton, boolean exec) {
                this.view = view;
                // Bound to the main looper, so the finish work, which touches views, runs on the
                // main thread whatever thread calls onFinish.
                this.handler = new Handler(Looper.getMainLooper());
                this.skipButton = skipButton;
                this.keepOpen = exec;
            }

            @Override
            public void onTick(long millisUntilFinished, int percentage) {
                try {
                    skipButton.setText("");
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onFinish() {
                // The finish is handed to CountdownFinishRunnable, which closes the ad only if the
                // skip button is still attached and enabled and keepOpen is false.
                handler.post(new CountdownFinishRunnable(this));
            }
        }
    }
}
