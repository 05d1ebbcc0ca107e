/*
 * Loads a batch of native feed ads through the GDT NativeUnifiedAD API and wraps each returned
 * NativeUnifiedADData in a GdtNativeAd. loadAd builds the platform loader with this object as its
 * listener, caps the requested count at 5 and starts the request. The platform then calls
 * onADLoaded or onNoAD, and these report the result to the LoadListener given to the constructor.
 * Each GdtNativeAd reads the ad's material through getters that fall back to empty or zero values
 * after destroy. It forwards click, exposure, error, download-status and video events to the
 * listeners it inherits from NativeAdDelegate.
 */
package com.zj.zjsdkplug.internal.nativead2;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.adutil.ComplianceInfoAdapter;
import com.zj.zjsdkplug.internal.callback.LoadCallbacks;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GdtNativeFeedLoader extends NativeAdBase implements AdLoader<List<ZJNativeAd>>, NativeADUnifiedListener {

    public static final String TAG = "--702";
    /**
     * Starts empty, so isValid is false until a load wraps at least one ad. Each non-empty
     * platform result replaces it with a new list.
     */
    public List<ZJNativeAd> ads;
    /**
     * Requested batch size. loadAd stores the clamped value back here, so after loading it holds
     * the count actually requested.
     */
    public int adCount;

    public GdtNativeFeedLoader(com.zj.zjsdkplug.internal.request.AdLoader.LoadListener<List<ZJNativeAd>> callback, String tag, AdSlot2 adSlot, int adCount) {
        super(callback, tag, adSlot);
        this.adCount = adCount;
        ads = new LinkedList<>();
    }

    @Override
    public List<ZJNativeAd> getAds() {
        return ads;
    }

    @Override
    public boolean isValid() {
        return ads != null && !ads.isEmpty();
    }

    @Override
    public void loadAd() {
        // With no callback there is nobody to tell, so the method neither loads nor reports a
        // failure.
        if (callback == null) return;
        Context context = SdkCore.InstanceHolder.getInstance().getContext();
        if (context == null) {
            callback.onFailed(this, 992012, "Context为空");
            return;
        }
        try {
            // Passing this as the NativeADUnifiedListener routes the platform result to onADLoaded
            // or onNoAD.
            NativeUnifiedAD ad = new NativeUnifiedAD(context, adSlot.posId, this);
            ad.setMaxVideoDuration(60);
            // Caps the request at 5, so asking for 8 requests 5. Zero or negative counts pass
            // through unchanged.
            adCount = Math.min(adCount, 5);
            ad.loadData(adCount);
        } catch (Throwable throwable) {
            Logger2.logError(TAG, "loadData error", throwable);
            callback.onFailed(this, 992002, TAG + "_" + throwable.getClass().getSimpleName());
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> nativeUnifiedADData) {
        if (callback != null) {
            if (nativeUnifiedADData != null && nativeUnifiedADData.size() > 0) {
                // A fresh list keeps a repeated load from adding to the ads of an earlier one.
                ads = new LinkedList<>();
                for (NativeUnifiedADData nad : nativeUnifiedADData) {
                    // A failure while wrapping one item is logged and that item is skipped, so the
                    // remaining ads are still delivered.
                    try {
                        GdtNativeAd gnad = new GdtNativeAd(this, nad);
                        ads.add(gnad);
                    } catch (Throwable throwable) {
                        Logger2.logError(TAG, "unknown error", throwable);
                    }
                }
                // If every item failed to wrap, this reports the same 992008 failure as an empty
                // platform result.
                if (ads == null || ads.isEmpty()) {
                    callback.onFailed(this, 992008, "渠道返回为空");
                    return;
                }
                callback.onLoaded(this);
                return;
            }
            // Reached when the platform list is null or empty.
            callback.onFailed(this, 992008, "渠道返回为空");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // With no callback, the error is neither forwarded nor reported.
        if (callback != null) {
            // The platform's own error code and message go unchanged both to the load callback and
            // to the error report.
            callback.onFailed(this, adError.getErrorCode(), adError.getErrorMsg());
            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * Adapts one NativeUnifiedADData to the NativeAdDelegate contract. It also acts as the
     * listener for the download tips dialog, ad events and media events of that ad.
     */
    public static final class GdtNativeAd extends NativeAdDelegate implements DownloadConfirmHolder.TipsDialogListener,
            NativeADEventListener, NativeADMediaListener {

        public NativeUnifiedADData nativeAd;
        /**
         * Records whether onDownloadStarted has already been sent for the current download run. It
         * is cleared when a pause is reported, so a resumed download reports a start again.
         */
        public boolean downloadStarted = false;

        public GdtNativeAd(GdtNativeFeedLoader loader, NativeUnifiedADData ad) {
            super(loader);
            this.nativeAd = ad;
            // Only ads that canDownload get the confirm listener. DownloadConfirmHolder receives
            // this as its TipsDialogListener, which is how onShow and onDismiss are reached.
            if (this.canDownload()) {
                ad.setDownloadConfirmListener(DownloadConfirmHolder.create(this));
            }
        }

        @Override
        public void onDestroy() {
            // Platform destroy errors are ignored and nativeAd is cleared. After that every getter
            // returns its default and the bind methods return early.
            if (nativeAd != null) {
                try {
                    nativeAd.destroy();
                } catch (Throwable throwable) {
                    // ignore
                }
                nativeAd = null;
            }
            super.onDestroy();
        }

        @Override
        public int getMaterialType() {
            if (nativeAd != null) {
                // Maps the platform pattern to the material type: 1 and 4 become 2, 2 becomes 1, 3
                // stays 3, and any other value, or a destroyed ad, gives 0.
                int type = nativeAd.getAdPatternType();
                switch (type) {
                    case 1:
                        return 2;
                    case 2:
                        return 1;
                    case 3:
                        return 3;
                    case 4:
                        return 2;
                }
            }
            return 0;
        }

        @Override
        public float getAppScore() {
            return nativeAd != null ? nativeAd.getAppScore() : 0;
        }

        @Override
        public String getActionButtonText() {
            return StringUtils2.nullToEmpty(nativeAd != null ? nativeAd.getButtonText() : null);
        }

        @Override
        public ComplianceInfo getComplianceInfo() {
            if (nativeAd != null) {
                try {
                    return new ComplianceInfoAdapter(nativeAd.getAppMiitInfo());
                } catch (Throwable throwable) {
                    Logger2.logException(throwable);
                }
            }
            return null;
        }

        @Override
        public String getDesc() {
            return StringUtils2.nullToEmpty(nativeAd != null ? nativeAd.getDesc() : null);
        }

        @NonNull
        @Override
        public String getDownloadCount() {
            StringBuilder b = new StringBuilder();
            long downloadCount = nativeAd != null ? nativeAd.getDownloadCount() : 0;
            // Uses integer truncation with strict bounds. 25000 gives "2W次下载", 19999 gives "1W",
            // exactly 10000 gives "10K", 1500 gives "1K", and exactly 1000 stays "1000".
            if (downloadCount > 10000) {
                b.append((int) (downloadCount / 10000));
                b.append("W");
            } else if (downloadCount > 1000) {
                b.append((int) (downloadCount / 1000));
                b.append("K");
            } else {
                b.append(downloadCount);
            }
            b.append("次下载");
            return b.toString();
        }

        @Override
        public String getIconUrl() {
            return StringUtils2.nullToEmpty(nativeAd != null ? nativeAd.getIconUrl() : null);
        }

        @Override
        public int getImageHeight() {
            return nativeAd != null ? nativeAd.getPictureHeight() : 0;
        }

        @NonNull
        @Override
        public List<String> getImageList() {
            List<String> imgList = nativeAd != null ? nativeAd.getImgList() : null;
            // Never returns null; a missing list or a destroyed ad gives a new empty list.
            return imgList == null ? new ArrayList<>() : imgList;
        }

        @Override
        public String getImageUrl() {
            return StringUtils2.nullToEmpty(nativeAd != null ? nativeAd.getImgUrl() : null);
        }

        @Override
        public int getImageWidth() {
            return nativeAd != null ? nativeAd.getPictureWidth() : 0;
        }

        @Override
        public String getTitle() {
            return StringUtils2.nullToEmpty(nativeAd != null ? nativeAd.getTitle() : null);
        }

        @Override
        public int getVideoDuration() {
            // Integer division by 1000, so a platform value of 15500 returns 15.
            return nativeAd != null ? nativeAd.getVideoDuration() / 1000 : 0;
        }

        @Override
        public boolean isAppAd() {
            return nativeAd != null ? nativeAd.isAppAd() : false;
        }

        @Override
        public void onADClicked() {
            onAdClick();
        }

        @Override
        public void onADError(AdError adError) {
            // Exceptions thrown while dispatching the error are swallowed so they do not travel
            // back into the platform callback.
            try {
                dispatchError(adError.getErrorCode(), adError.getErrorMsg());
            } catch (Throwable t) {
                // ignore
            }
        }

        @Override
        public void onADExposed() {
            onAdShow();
        }

        @Override
        public void onADStatusChanged() {
            // Acts only for app ads that still exist and have a download listener. Status values
            // not listed below are ignored.
            if (downloadListener != null && nativeAd != null && nativeAd.isAppAd()) {
                switch (nativeAd.getAppStatus()) {
                    case 1: // 安装完成
                        downloadListener.onInstalled();
                        break;
                    case 4: // 下载中，此时可以查询下载进度
                        // The first status-4 report of a run sends onDownloadStarted once. Later
                        // status-4 reports send only progress.
                        if (!downloadStarted) {
                            downloadListener.onDownloadStarted();
                            downloadStarted = true;
                        }
                        downloadListener.onProgressUpdate(nativeAd.getProgress());
                        break;
                    case 0: // 未安装
                        downloadListener.onIdle();
                        break;
                    case 8: // 下载完成
                        downloadListener.onDownloadFinished();
                        break;
                    case 16: // 下载失败
                        downloadListener.onDownloadFailed();
                        break;
                    case 32: // 下载中断
                        // Clearing the flag here lets the next status-4 report after a pause
                        // announce a start again.
                        downloadStarted = false;
                        downloadListener.onDownloadPaused(nativeAd.getProgress());
                        break;
                }
            }
        }

        @Override
        public void onDismiss() {
            if (interactionListener != null) {
                interactionListener.onDownloadTipsDialogDismiss();
            }
        }

        @Override
        public void onShow() {
            if (interactionListener != null) {
                interactionListener.onDownloadTipsDialogShow();
            }
        }

        @Override
        public void onVideoClicked() {
        }

        @Override
        public void onVideoCompleted() {
            if (videoListener != null) {
                videoListener.onVideoComplete();
            }
        }

        @Override
        public void onVideoError(AdError adError) {
            if (videoListener != null) {
                // Every platform video error is reported as 993009. The detail carries the
                // platform code and message joined by "|".
                videoListener.onVideoError(993009, "视频播放出错", adError.getErrorCode() + "|" + adError.getErrorMsg());
            }
        }

        @Override
        public void onVideoInit() {
        }

        @Override
        public void onVideoLoaded(int i) {
        }

        @Override
        public void onVideoLoading() {
        }

        @Override
        public void onVideoPause() {
            if (videoListener != null) {
                videoListener.onVideoPause();
            }
        }

        @Override
        public void onVideoReady() {
            if (videoListener != null) {
                videoListener.onVideoReady();
            }
        }

        @Override
        public void onVideoResume() {
            if (videoListener != null) {
                videoListener.onVideoResume();
            }
        }

        @Override
        public void onVideoStart() {
            if (videoListener != null) {
                videoListener.onVideoStart();
            }
        }

        @Override
        public void onVideoStop() {
        }

        @Override
        public void bindVideoView(@NonNull final ViewGroup container, @NonNull ZJNativeAdVideoListener videoListener) {
            // Defaults to sound on.
            bindVideoView(container, videoListener, true);
        }

        @Override
        public void bindVideoView(@NonNull final ViewGroup container, @NonNull ZJNativeAdVideoListener videoListener, final boolean soundOn) {
            if (nativeAd == null) {
                return;
            }
            // The listener is stored before the bind is scheduled, so video callbacks that arrive
            // once binding is done find it set.
            this.videoListener = videoListener;
            final MediaView mediaView = new MediaView(container.getContext());
            container.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The bind is posted to run after the MediaView has been added to the container.
            // nativeAd is checked again because the ad may be destroyed before the post runs.
            mediaView.post(new Runnable() {
                @Override
                public void run() {
                    if (nativeAd == null) {
                        return;
                    }
                    try {
                        // soundOn false mutes both the autoplay and the detail page, and true
                        // unmutes both.
                        VideoOption videoOption = new VideoOption.Builder()
                                .setAutoPlayMuted(!soundOn)
                                .setDetailPageMuted(!soundOn)
                                .setAutoPlayPolicy(1)
                                .setNeedCoverImage(true)
                                .setNeedProgressBar(true)
                                .setEnableDetailPage(true)
                                .setEnableUserControl(true)
                                .build();
                        nativeAd.bindMediaView(mediaView, videoOption, GdtNativeAd.this);
                    } catch (Throwable throwable) {
                        Logger2.logError(TAG, "bindMediaView error", throwable);
                    }
                }
            });
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container,
                                               @Nullable List<View> clickableViews,
                                               @Nullable List<View> creativeViews) {
            registerViewForInteraction(activity, container, clickableViews, creativeViews, null);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container,
                                               @Nullable List<View> clickableViews, @Nullable List<View> creativeViews,
                                               @Nullable FrameLayout.LayoutParams differentDisplay) {
            if (nativeAd == null) {
                return;
            }
            try {
                // The container's view must be a GDT NativeAdContainer, otherwise the cast throws
                // and becomes error 993006. The event listener is set only after a successful
                // bind, so a failed bind delivers no click or exposure events.
                nativeAd.bindAdToView(activity, (NativeAdContainer) container.getContainer(), differentDisplay, clickableViews, creativeViews);
                nativeAd.setNativeAdEventListener(this);
            } catch (Throwable throwable) {
                dispatchError(993006, TAG + "_" + throwable.getClass().getSimpleName());
            }
        }

    }

}
