/*
 * Loads native ads through the WindMill SDK and adapts each result to the ZJNativeAd interface.
 * loadAd builds a WMNativeAdRequest and passes this loader as its listener. The SDK then calls
 * onFeedAdLoad, which wraps each non-template ad in WindMillNativeAdData and reports onLoaded, or
 * onError, which reports the failure and an error event. Each WindMillNativeAdData forwards the
 * SDK's click, exposure, video and download callbacks to the listeners it inherits from
 * NativeAdDelegate. A caller must therefore bind views and listeners before those callbacks can
 * reach it.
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

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.mediation.AdInfoUtils;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.compliance.AppComplianceInfo;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WindMillNativeAdLoader extends NativeAdBase implements AdLoader<List<ZJNativeAd>>, WMNativeAd.NativeAdLoadListener {
    public static final String TAG = "--706";
    /**
     * Requested number of ads; loadAd caps it before building the request.
     */
    public int adCount;
    /**
     * Starts empty so that isValid is false until a load succeeds; onFeedAdLoad replaces it with a
     * new list rather than adding to the old one.
     */
    public List<ZJNativeAd> adList;
    /**
     * Held so that onFeedAdLoad can read the returned ad data from the same WMNativeAd that loadAd
     * started.
     */
    public WMNativeAd nativeAd;

    public WindMillNativeAdLoader(LoadListener<List<ZJNativeAd>> callback, String realSlotId, AdSlot2 slot, int count) {
        super(callback, realSlotId, slot);
        this.adCount = count;
        adList = new LinkedList<>();
    }

    public static WMNativeAd attachNativeAd(WindMillNativeAdLoader loader, WMNativeAd nativeAd) {
        loader.nativeAd = nativeAd;
        return nativeAd;
    }

    @Override
    public void loadAd() {
        // Without a callback, no request is made and nothing is reported.
        if (callback == null) return;

        Context context = SdkCore.getInstance().getContext();
        // A missing context is reported as a failure at once, before any SDK object is built.
        if (context == null) {
            callback.onFailed(this, 992012, "Context为空");
            return;
        }
        // The requested count is capped at five, as in the other native loaders. A request for 1
        // or 3 ads asks for exactly that many, while a request for 8 asks for 5.
        adCount = Math.min(adCount, 5);
        try {
            // The slot id comes from adSlot.slotIdRaw, and the capped adCount sets how many ads
            // are asked for.
            WMNativeAdRequest request = new WMNativeAdRequest(adSlot.slotIdRaw, "", adCount, null);
            nativeAd = new WMNativeAd(context, request);
            // Results come back through onFeedAdLoad or onError, since this loader is the listener
            // passed here.
            nativeAd.loadAd(this);
        } catch (Throwable t) {
            Logger2.error(TAG, "loadFeedAd error", t);
            // The message is the tag plus the exception's simple class name, for example
            // "--706_NullPointerException".
            callback.onFailed(this, 992002, TAG + "_" + t.getClass().getSimpleName());
        }
    }

    @Override
    public List<ZJNativeAd> getAds() {
        return adList;
    }

    @Override
    public boolean isValid() {
        // True only after onFeedAdLoad has stored at least one wrapped ad.
        return adList != null && !adList.isEmpty();
    }

    //loadAd异常回调（广告请求加载时）
    @Override
    public void onError(WindMillError windMillError, String placementId) {
        if (callback != null) {
            // The failure goes to the callback first and is then reported as an error event with
            // the same code and message; with no callback, neither happens.
            callback.onFailed(this, windMillError.getErrorCode(), windMillError.getMessage());
            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, windMillError.getErrorCode(), windMillError.getMessage());
        }
    }

    //广告请求成功回调
    @Override
    public void onFeedAdLoad(String placementId) {
        if (callback == null) return;
        if (nativeAd != null){
            List<WMNativeAdData> adDataList = nativeAd.getNativeADDataList();
            // Example: three returned ads, one of them a template ad, give a list of two wrapped
            // ads and onLoaded. If all are template ads, or the SDK list is null or empty, the
            // code falls through to onFailed with 992008.
            if (adDataList != null && adDataList.size() > 0) {
                adList = new LinkedList<>();
                for (WMNativeAdData data : adDataList) {
                    // An exception while wrapping one item only drops that item; the rest are
                    // still added.
                    try {
                        //非模板广告
                        if (!data.isExpressAd()) {
                            adList.add(new WindMillNativeAdData(this, data));
                        }
                    } catch (Throwable e) {
                        Logger2.error(TAG, "unknown error", e);
                    }
                }
                if (adList != null && !adList.isEmpty()) {
                    callback.onLoaded(this);
                    return;
                }
            }
        }
        callback.onFailed(this, 992008, "渠道返回为空");
    }

    /**
     * Adapts one WMNativeAdData to ZJNativeAd and acts as its interaction, media and download
     * listener, forwarding each SDK event to the listener stored in the NativeAdDelegate base.
     * Getters return empty strings, zero or empty lists when the wrapped data is null, which is
     * also the state after onDestroy.
     */
    public static class WindMillNativeAdData extends NativeAdDelegate implements WMNativeAdData.NativeAdInteractionListener, WMNativeAdData.NativeADMediaListener, WMNativeAdData.AppDownloadListener {
        public WMNativeAdData nativeAdData;
        /**
         * Tracks whether onDownloadStarted has been sent for the current run; the first progress
         * event sets it and a pause clears it.
         */
        public boolean downloadStarted = false;

        public WindMillNativeAdData(WindMillNativeAdLoader loader, WMNativeAdData nativeAdData) {
            super(loader);
            this.nativeAdData = nativeAdData;
            if (nativeAdData != null) {
                // The download listener is set at wrap time, so download events reach this object
                // even before any views are bound.
                nativeAdData.setDownloadListener(this);
            }
            WindMillNativeAdLoader.attachNativeAd(loader, null);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickViews, @Nullable List<View> creativeViews) {
            registerViewForInteraction(activity, container, clickViews, creativeViews, null);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickViews, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams dislikeIconParams) {
            if (nativeAdData == null) {
                return;
            }
            try {
                // The interaction listener is set before binding so that click, exposure and error
                // events from the bound views arrive in onADClicked, onADExposed and onADError.
                nativeAdData.setInteractionListener(this);
                nativeAdData.bindViewForInteraction(activity, container, clickViews, creativeViews, null);
            } catch (Throwable t) {
                // A bind failure is sent through dispatchError with the tag and the exception's
                // simple class name.
                dispatchError(993006, TAG + "_" + t.getClass().getSimpleName());
            }
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup container, @NonNull ZJNativeAdVideoListener videoListener) {
            bindVideoView(container, videoListener, true);
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup container, @NonNull ZJNativeAdVideoListener videoListener, boolean autoPlay) {
            if (nativeAdData == null) {
                return;
            }
            // The video listener is stored first. If bindMediaView throws, setMediaListener is
            // skipped, so no video callbacks are forwarded and the error is only logged.
            this.videoListener = videoListener;
            try {
                nativeAdData.bindMediaView(container.getContext(), container);
                nativeAdData.setMediaListener(this);
            } catch (Throwable t) {
                Logger2.error(TAG, "bindMediaView error", t);
            }
        }

        @Override
        @NonNull
        public String getTitle() {
            return StringUtils2.nullToEmpty(nativeAdData != null ? nativeAdData.getTitle() : null);
        }

        @Override
        @NonNull
        public String getDesc() {
            return StringUtils2.nullToEmpty(nativeAdData != null ? nativeAdData.getDesc() : null);
        }

        @Override
        @NonNull
        public String getActionButtonText() {
            return StringUtils2.nullToEmpty(nativeAdData != null ? nativeAdData.getCTAText() : null);
        }

        @Override
        public float getAppScore() {
            return 0;
        }

        @Override
        @NonNull
        public String getDownloadCount() {
            return "0次下载";
        }

        @Override
        @Nullable
        public ZJNativeAd.ComplianceInfo getComplianceInfo() {
            if (nativeAdData != null) {
                try {
                    // Wraps the SDK's app info; any exception during construction yields null.
                    return new AppComplianceInfo(nativeAdData.getAppInfo());
                } catch (Throwable e) {
                    Logger2.printStackTrace(e);
                }
            }
            return null;
        }

        @Override
        public int getMaterialType() {
            int type = 0;
            if (nativeAdData != null) {
                // Maps the SDK pattern type to the returned material type: 1 or 2 give 2, 3 gives
                // 3, and 4 gives 1. Any other value, or null ad data, gives 0.
                switch (nativeAdData.getAdPatternType()) {
                    case 1:
                    case 2:
                        type = 2;
                        break;
                    case 3:
                        type = 3;
                        break;
                    case 4:
                        type = 1;
                        break;
                }
            }
            return type;
        }

        @Override
        @NonNull
        public List<String> getImageList() {
            if (nativeAdData != null) {
                List<String> list = nativeAdData.getImageUrlList();
                if (list != null && list.size() > 0) {
                    // Returns the SDK's own list when it has entries, otherwise a new empty list,
                    // so the result is never null.
                    return list;
                }
            }
            return new ArrayList<>();
        }

        @Override
        @NonNull
        public String getImageUrl() {
            List<String> list = nativeAdData != null ? nativeAdData.getImageUrlList() : null;
            // Takes the first image URL, or an empty string when there is no list or the list is
            // empty.
            return StringUtils2.nullToEmpty(list != null && !list.isEmpty() ? list.get(0) : null);
        }

        @Override
        public int getImageWidth() {
            return 0;
        }

        @Override
        public int getImageHeight() {
            return 0;
        }

        @Override
        @NonNull
        public String getIconUrl() {
            return StringUtils2.nullToEmpty(nativeAdData != null ? nativeAdData.getIconUrl() : null);
        }

        @Override
        public boolean isAppAd() {
            // True only when the wrapped ad's interaction type is 1.
            return nativeAdData != null && nativeAdData.getInteractionType() == 1;
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }

        @Override
        public int getVideoWidth() {
            return nativeAdData != null ? nativeAdData.getVideoWidth() : 0;
        }

        @Override
        public int getVideoHeight() {
            return nativeAdData != null ? nativeAdData.getVideoHeight() : 0;
        }

        @Override
        public void onDestroy() {
            if (nativeAdData != null) {
                try {
                    // Errors from the SDK's destroy are ignored and the field is cleared anyway.
                    // Later getters then return their empty defaults, later binds do nothing, and
                    // the base class is destroyed too.
                    nativeAdData.destroy();
                } catch (Throwable e) {}
                nativeAdData = null;
            }
            super.onDestroy();
        }

        //触摸广告回调
        @Override
        public void onADClicked(AdInfo adInfo) {
            // Clicks are handed to the base onAdClick.
            onAdClick();
        }

        //ad渲染成功回调（模板广告）
        @Override
        public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {

        }

        //广告展示错误
        @Override
        public void onADError(AdInfo adInfo, WindMillError windMillError) {
            // Display errors go through dispatchError with the SDK's code and message.
            dispatchError(windMillError.getErrorCode(), windMillError.getMessage());
        }

        //广告展示
        @Override
        public void onADExposed(AdInfo adInfo) {
            if (adInfo != null) {
                // Exposure passes the network placement id, the network code and the result of
                // AdInfoUtils.getHeaderBidding to dispatchErrorFrom; a null AdInfo sends nothing.
                dispatchErrorFrom(adInfo.getNetworkPlacementId(), AdInfoUtils.getNetworkCode(adInfo), AdInfoUtils.getHeaderBidding(adInfo));
            }
        }

        @Override
        public void onVideoCompleted() {
            // Each video callback is dropped when bindVideoView has not stored a listener.
            if (videoListener != null) {
                videoListener.onVideoComplete();
            }
        }

        @Override
        public void onVideoError(WindMillError windMillError) {
            if (videoListener != null) {
                videoListener.onVideoError(windMillError.getErrorCode(), windMillError.getMessage(), "onVideoError");
            }
        }

        @Override
        public void onVideoLoad() {
            if (videoListener != null) {
                videoListener.onVideoReady();
            }
        }

        @Override
        public void onVideoPause() {
            if (videoListener != null) {
                videoListener.onVideoPause();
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

        //下载进行中回调
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (downloadListener != null) {
                // The first progress event of a run sends onDownloadStarted once. A pause clears
                // the flag, so resuming sends it again.
                if (!downloadStarted) {
                    downloadListener.onDownloadStarted();
                    downloadStarted = true;
                }

                // Multiplying the long byte counts before the int cast keeps the percentage exact:
                // 50,000,000 of 200,000,000 bytes gives 25. A total of zero or less reports 0
                // instead of dividing by zero.
                int total = totalBytes > 0 ? (int) ((currBytes * 100) / totalBytes) : 0;
                downloadListener.onProgressUpdate(total);
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (downloadListener != null) {
                downloadListener.onDownloadFailed();
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (downloadListener != null) {
                downloadListener.onDownloadFinished();
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            // Reset even when no download listener is set, so the next progress event counts as a
            // new start.
            downloadStarted = false;
            if (downloadListener != null) {
                // Uses the same percentage formula as onDownloadActive, so pausing at 30 of 120
                // bytes reports 25.
                int total = totalBytes > 0 ? (int) ((currBytes * 100) / totalBytes) : 0;
                downloadListener.onDownloadPaused(total);
            }
        }

        @Override
        public void onIdle() {
            if (downloadListener != null) {
                downloadListener.onIdle();
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (downloadListener != null) {
                downloadListener.onInstalled();
            }
        }
    }
}
