/*
 * Requests a single native ad from the Kuaishou ad SDK (com.kwad) and, on success, wraps it in a
 * movie view the app can show. loadAd checks that the SDK's load manager exists and that the slot
 * id parses as a long. Results come back through onNativeAdLoad or onError, which report to the
 * shared callback. KsMovieAdImpl either adds the SDK's video view or loads the first image into
 * the cover. It routes SDK show, click, completion and error events into the base class's session
 * methods.
 */
package com.zj.zjsdkplug.internal.movie;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.util.ImageLoader2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.List;

/**
 * Ks视频
 *
 * <br>ClassName:   {@link KsMovieAd}
 *
 */
public class KsMovieAd extends AbstractMovieAd implements AdLoader<ZJMovieAd>, KsLoadManager.NativeAdListener {

    /**
     * Used as the log tag and as the prefix of error messages, for example
     * "--1502_IllegalStateException".
     */
    public static final String LOG_TAG = "--1502";

    public KsMovieAd(LoadListener<ZJMovieAd> callback, String placementId, AdSlot2 adSlot, boolean soundEnabled) {
        super(callback, placementId, adSlot, soundEnabled);
    }

    /**
     * Wraps the first non-null entry; no validity check is made here. If the constructor throws,
     * the loop tries the next entry. If the list is null, empty or yields no wrapper, it reports
     * 992008.
     */
    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        if (this.callback != null) {
            if (list != null && list.size() > 0) {
                for (KsNativeAd data : list) {
                    if (data != null) {
                        try {
                            this.adImpl = new KsMovieAdImpl(this, data);
                        } catch (Throwable ignore) {
                        }
                        if (this.adImpl != null) {
                            this.callback.onLoaded(this);
                            return;
                        }
                    }
                }
            }
            this.callback.onFailed(this, 992008, "渠道返回为空");
        }
    }

    /**
     * The SDK's code and message go both to the callback and to AdReporter, but only when a
     * callback exists.
     */
    @Override
    public void onError(int code, String message) {
        if (this.callback != null) {
            this.callback.onFailed(this, code, message);
            AdReporter.report(this.adSlot,AdReporter.EVENT_ERROR, code, message);
        }
    }

    /**
     * Failure codes are checked in order: 992006 when the load manager is null, 992007 when the
     * slot id is not a number, and 992002 when building or sending the request throws.
     */
    @Override
    public void loadAd() {
        if (this.callback == null) {
            return;
        }
        KsLoadManager manager = KsAdSDK.getLoadManager();
        if (manager != null) {
            long kid;
            try {
                // The slot id must be a decimal long. For example, "abc" throws
                // NumberFormatException and is reported as 992007.
                kid = Long.parseLong(adSlot.slotId);
            } catch (NumberFormatException e) {
                this.callback.onFailed(this, 992007, "渠道配置错误");
                return;
            }

            try {
                final KsScene scene = new KsScene.Builder(kid).build();
                // Asks for exactly one ad. The answer arrives asynchronously in onNativeAdLoad or
                // onError.
                scene.setAdNum(1);
                manager.loadNativeAd(scene, this);
            } catch (Throwable throwable) {
                Logger2.error(LOG_TAG, "loadNativeAd error", throwable);
                this.callback.onFailed(this, 992002, LOG_TAG + "_" + throwable.getClass().getSimpleName());
            }

        } else {
            this.callback.onFailed(this,992006,"渠道初始化未完成");
        }
    }

    @Override
    public ZJMovieAd getAd() {
        return adImpl;
    }

    @Override
    public boolean isValid() {
        return adImpl != null;
    }

    /**
     * Null until onNativeAdLoad succeeds. getAd returns it and isValid tests it.
     */
    public KsMovieAdImpl adImpl = null;

    /**
     * Bridges one Kuaishou native ad to the base view. Interaction callbacks map show and click to
     * notifyExposed and onAdClick. Video callbacks map completion to close and errors to
     * notifyError.
     */
    public static final class KsMovieAdImpl extends MovieAdView implements KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener {

        public KsNativeAd nativeAd;
        public final boolean isVideo;

        public KsMovieAdImpl(KsMovieAd movieAd, KsNativeAd nativeAd) {
            super(movieAd);
            this.nativeAd = nativeAd;
            // 1: 视频素材
            this.isVideo = nativeAd.getMaterialType() == 1;
        }

        @Override
        public int getDuration() {
            if (this.isVideo && this.nativeAd != null) {
                // Returns the SDK's duration unchanged; it is not divided as in the Gdt version.
                // Non-video ads return 0.
                return this.nativeAd.getVideoDuration();
            }
            return 0;
        }

        /**
         * Cover visibility is set before bindToView, and the countdown starts last. Video ads do
         * not auto-close when the countdown ends. A failure anywhere is reported as 993002.
         */
        @Override
        public void show(@NonNull Activity activity, @NonNull ViewGroup rootContainer) {
            try {
                buildLayout(activity, rootContainer);
                updateCoverVisibility();
                bindToView(activity);
                startCountdown(this.isVideo);
            } catch (Throwable throwable) {
                Logger2.error(LOG_TAG, "show error", throwable);
                notifyError(993002, LOG_TAG + "_" + throwable.getClass().getSimpleName());
            }
        }

        @Override
        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
            onAdClick();
        }

        @Override
        public void onAdShow(KsNativeAd ksNativeAd) {
            notifyExposed();
        }

        @Override
        public void onDownloadTipsDialogShow() {
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
        }

        @Override
        public boolean handleDownloadDialog(DialogInterface.OnClickListener downloadDialogListener) {
            return false;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            this.nativeAd = null;
        }

        @Override
        public void onVideoPlayStart() {
        }

        /**
         * When playback finishes, the ad closes through the base class's close.
         */
        @Override
        public void onVideoPlayComplete() {
            close();
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            // The numeric extra is sent as the message. For example, extra 3 becomes "extra:3".
            notifyError(code, "extra:" + extra);
        }

        @Override
        public void onVideoPlayPause() {
        }

        @Override
        public void onVideoPlayResume() {
        }

        @Override
        public void onVideoPlayReady() {
        }

        /**
         * Registers the cover image for clicks and then fills nativeContainer. Video ads get the
         * SDK's video view, built with the sound setting, while other ads load their first image
         * into the cover. It must run after buildLayout, because it uses coverImage and
         * nativeContainer.
         */
        public final void bindToView(Activity activity) {
            if (this.nativeAd == null) {
                return;
            }

            java.util.HashMap<View, Integer> clickViews = new java.util.HashMap<View, Integer>();
            // 2: 下载类交互，1: 落地页交互
            clickViews.put(this.coverImage, this.isAdAvailable() ? 2 : 1);
            // Only the cover image is registered as a click view. Its interaction type is 2 for
            // download ads and 1 otherwise.
            this.nativeAd.registerViewForInteraction(activity, this.nativeContainer, clickViews, this);

            if (this.isVideo) {
                this.nativeAd.setVideoPlayListener(this);
                View videoView = this.nativeAd.getVideoView(activity, new KsAdVideoPlayConfig.Builder().videoSoundEnable(this.soundEnabled).build());
                if (videoView != null) {
                    // An Android View can have only one parent. If the SDK's view is still
                    // attached elsewhere, addView would throw IllegalStateException, so it is
                    // detached first.
                    if (videoView.getParent() != null) {
                        try {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        } catch (Throwable t) {
                            Logger2.trace(t);
                        }
                    }
                    this.nativeContainer.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            } else {
                // Non-video ads show only the first image in the list, and only if that image
                // reports itself valid. A loading failure is logged and leaves the cover empty.
                List<KsImage> imgList = this.nativeAd.getImageList();
                if (imgList != null && !imgList.isEmpty()) {
                    KsImage image = imgList.get(0);
                    if (image != null && image.isValid()) {
                        try {
                            ImageLoader2.loadImageCenterCrop(activity, image.getImageUrl(), this.coverImage);
                        } catch (Throwable ignore) {
                            Logger2.error(LOG_TAG, "image.bind error", ignore);
                        }
                    }
                }
            }
        }

        /**
         * Shows the cover image for non-video ads and hides it for video ads, where the video view
         * covers nativeContainer instead.
         */
        public final void updateCoverVisibility() {
            if (this.coverImage != null) {
                // 非视频广告显示图片
                this.coverImage.setVisibility(isVideo ? View.GONE : View.VISIBLE);
            }
        }
    }
}
