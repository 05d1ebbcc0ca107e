/*
 * Requests a single native ad from the QQ ad SDK (com.qq.e) and, on success, wraps it in a movie
 * view the app can show. loadAd starts the request. The SDK answers through onADLoaded or onNoAD,
 * and those forward to the shared callback. GdtMovieAdImpl shows a MediaView for video ads or the
 * cover image otherwise, and binds both to the SDK container. SDK exposure, click, completion and
 * error callbacks are routed into the base class's session methods.
 */
package com.zj.zjsdkplug.internal.movie;

import android.app.Activity;
import android.content.Context;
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
import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.util.ImageLoader2;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Gdt视频
 *
 * <br>ClassName:   {@link GdtMovieAd}
 *
 */
public class GdtMovieAd extends AbstractMovieAd implements AdLoader<ZJMovieAd>, NativeADUnifiedListener {

    /**
     * Used both as the log tag and as the prefix of error messages. For example, a crash in
     * loadData is reported as "--1501_NullPointerException".
     */
    public static final String LOG_TAG = "--1501";

    /**
     * Stays null until onADLoaded wraps a valid ad. getAd and isValid both read it.
     */
    public GdtMovieAdImpl adImpl = null;

    @Override
    public void loadAd() {
        // With no callback nobody could receive the result, so no request is made.
        if (callback == null) {
            return;
        }
        final Context context = SdkCore.InstanceHolder.getInstance().getContext();
        if (context == null) {
            callback.onFailed(this, 992012, "Context为空");
            return;
        }
        try {
            // Requests exactly one ad and passes 60 as the maximum video duration. The result
            // arrives asynchronously in onADLoaded or onNoAD.
            NativeUnifiedAD unifiedAd = new NativeUnifiedAD(context, adSlot.slotId, this);
            unifiedAd.setMaxVideoDuration(60);
            unifiedAd.loadData(1);
        } catch (Throwable throwable) {
            Logger2.error(LOG_TAG, "loadData error", throwable);
            // Failure to build or start the request is reported as 992002, with the exception
            // class name appended to LOG_TAG.
            callback.onFailed(this, 992002, LOG_TAG + "_" + throwable.getClass().getSimpleName());
        }
    }

    /**
     * Wraps the first non-null entry whose isValid is true. If building the wrapper throws, the
     * loop moves on to the next entry. If no entry succeeds, including when the list is empty, it
     * reports 992008.
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        if (this.callback != null) {
            if (list != null && list.size() > 0) {
                for (NativeUnifiedADData data : list) {
                    if (data != null && data.isValid()) {
                        try {
                            this.adImpl = new GdtMovieAdImpl(this, data);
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
     * Passes the SDK's error code and message to the callback and also records them with
     * AdReporter, but only when a callback exists.
     */
    @Override
    public void onNoAD(AdError error) {
        if (this.callback != null) {
            this.callback.onFailed(this, error.getErrorCode(), error.getErrorMsg());
            AdReporter.report(this.adSlot,AdReporter.EVENT_ERROR, error.getErrorCode(), error.getErrorMsg());
        }
    }

    public GdtMovieAd(LoadListener<ZJMovieAd> callback, String placementId, AdSlot2 adSlot, boolean soundEnabled) {
        super(callback, placementId, adSlot, soundEnabled);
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
     * Bridges one SDK ad to the base view. The SDK's event listener maps exposure, click and error
     * to the base methods. The media listener maps video completion to close and video errors to
     * notifyError.
     */
    public static final class GdtMovieAdImpl extends MovieAdView implements NativeADEventListener, NativeADMediaListener {

        public NativeUnifiedADData adData;
        public MediaView mediaView;
        public final boolean isVideo;

        public GdtMovieAdImpl(GdtMovieAd movieAd, NativeUnifiedADData adData) {
            super(movieAd);
            this.adData = adData;
            // 2: 视频广告
            this.isVideo = adData.getAdPatternType() == 2;

            // isAdAvailable reads session, which the super constructor has just created. For
            // download ads this installs the shared download confirm listener.
            if(isAdAvailable()) {
                adData.setDownloadConfirmListener(DownloadConfirmHolder.listener);
            }
        }

        @Override
        public int getDuration() {
            // Integer division by 1000. For example, a reported 15500 gives 15, which is then
            // passed to getSkipTime.
            if (this.isVideo && this.adData != null) {
                return this.adData.getVideoDuration() / 1000;
            }
            return 0;
        }

        /**
         * The order matters. buildLayout creates the containers, setupMediaView adds the MediaView
         * and sets cover visibility, and bindToView relies on both. The countdown starts last, and
         * video ads do not auto-close when it ends. Any exception is reported as 993002 through
         * notifyError.
         */
        @Override
        public void show(@NonNull final Activity activity, @NonNull ViewGroup rootContainer) {
            try {
                buildLayout(activity, rootContainer);

                setupMediaView(activity);
                bindToView(activity);
                startCountdown(this.isVideo);

            } catch (Throwable throwable) {
                Logger2.error(LOG_TAG, "show error", throwable);
                notifyError(993002, LOG_TAG + "_" + throwable.getClass().getSimpleName());
            }
        }

        @Override
        public void onVideoLoading() {
        }

        @Override
        public void onVideoReady() {
        }

        @Override
        public void onVideoLoaded(int i) {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoResume() {
        }

        /**
         * When playback finishes, the ad closes the same way a non-video countdown does.
         */
        @Override
        public void onVideoCompleted() {
            close();
        }

        @Override
        public void onVideoError(AdError adError) {
            notifyError(adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onVideoStop() {
        }

        @Override
        public void onVideoClicked() {
        }

        @Override
        public void onVideoInit() {
        }

        /**
         * Binds the SDK ad to the built layout and registers this object for ad events. For video
         * ads it also attaches the player to the MediaView. It must run after setupMediaView.
         */
        public final void bindToView(Activity activity) {
            if (adData == null) {
                return;
            }

            // 图片可见时加载封面图
            if (this.coverImage != null && this.coverImage.getVisibility() == View.VISIBLE) {
                // The cover is visible only for non-video ads, as set by setupMediaView. Any image
                // loading failure is ignored.
                try {
                    ImageLoader2.loadImageCenterCrop(activity, adData.getImgUrl(), this.coverImage);
                } catch (Throwable ignore) {
                }
            }

            // The cover image is always clickable. The MediaView is added as well only when it was
            // created for a video ad.
            List<View> clickableViews = new ArrayList<View>();
            clickableViews.add(this.coverImage);
            if (this.mediaView != null) {
                clickableViews.add(this.mediaView);
            }

            // The SDK's container comes from ZJNativeAdContainer.getContainer() and is cast to
            // NativeAdContainer.
            this.adData.bindAdToView(activity, (NativeAdContainer) this.nativeContainer.getContainer(), null, clickableViews, null);
            // 注册广告事件回调
            this.adData.setNativeAdEventListener(this);

            // 绑定媒体
            if (this.adData.getAdPatternType() == 2 && this.mediaView != null) {
                // Binding is deferred to the MediaView's UI thread queue, so it runs after show
                // has returned.
                this.mediaView.post(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy may have cleared adData before this Runnable runs. In that
                        // case the binding is skipped.
                        if (GdtMovieAdImpl.this.adData == null) {
                            return;
                        }
                        try {
                            // 设置视频参数
                            VideoOption videoOption = new VideoOption.Builder()
                                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                                    .setAutoPlayMuted(!GdtMovieAdImpl.this.soundEnabled)
                                    .setDetailPageMuted(!GdtMovieAdImpl.this.soundEnabled)
                                    .setNeedCoverImage(true)
                                    .setNeedProgressBar(false)
                                    .setEnableDetailPage(true)
                                    .setEnableUserControl(false)
                                    .build();
                            // Video starts automatically and is muted whenever soundEnabled is
                            // false. There is no progress bar and no user control, and this object
                            // receives the media callbacks.
                            GdtMovieAdImpl.this.adData.bindMediaView(GdtMovieAdImpl.this.mediaView, videoOption, GdtMovieAdImpl.this);
                        } catch (Throwable throwable) {
                            Logger2.error(LOG_TAG, "bindMediaView error", throwable);
                        }
                    }
                });
            }
        }

        @Override
        public void onADExposed() {
            notifyExposed();
        }

        @Override
        public void onADClicked() {
            onAdClick();
        }

        /**
         * SDK ad errors both notify the listener through session and are sent to AdReporter.
         */
        @Override
        public void onADError(AdError adError) {
            notifyError(adError.getErrorCode(), adError.getErrorMsg());

            reportError(adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onADStatusChanged() {
        }

        /**
         * Runs the base release first and then drops the SDK data and the MediaView. Because
         * adData is cleared, a media binding still queued will skip itself.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            this.adData = null;
            if (this.mediaView != null) {
                try {
                    this.mediaView.removeAllViews();
                } catch (Throwable ignore) {
                }
                this.mediaView = null;
            }
        }

        /**
         * Adds the MediaView only for video ads. It then shows the cover for non-video ads and
         * hides it for video ads. If adData is null it returns early, and the cover stays hidden
         * as buildLayout left it.
         */
        public final void setupMediaView(Context activity) {
            if (adData == null) {
                return;
            }
            if (isVideo) {
                addMediaView(activity);
            }
            if (this.coverImage != null) {
                // 非视频广告显示图片
                this.coverImage.setVisibility(isVideo ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * The MediaView fills nativeContainer. It is added after coverImage, so it draws on top.
         * Nothing happens if buildLayout has not run.
         */
        public final void addMediaView(Context activity) {
            if (this.nativeContainer != null) {
                this.mediaView = new MediaView(activity);
                this.nativeContainer.addView(this.mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

}
