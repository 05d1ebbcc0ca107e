/*
 * Loads one native ad through the Pangle SDK and adapts it to the ZJNativeAd interface. loadAd
 * sends the placement id with a default request and this loader as listener. onAdLoaded wraps the
 * returned ad and reports success, and onError reports failure, both through the inherited
 * callback. The wrapper reads the ad's data object once when built and serves title, description,
 * button text, icon and media type from it, returning fixed defaults for other content queries. It
 * relays SDK interaction and video events to listeners held by its NativeAdDelegate base, and
 * dismissal or onDestroy drops the ad.
 */
package com.zj.zjsdkplug.internal.nativead2;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGVideoAdListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PangleNativeAdLoader extends NativeAdBase implements AdLoader<List<ZJNativeAd>>, PAGNativeAdLoadListener {
    /**
     * Prefix for log output and for error messages built from the tag, an underscore and an
     * exception's simple class name.
     */
    public static final String TAG = "--708";

    /**
     * Adapts one PAGNativeAd. It is the interaction listener passed at registration and the video
     * listener set on the media view, so SDK events come back here and are relayed to the base
     * class's listeners when they are set.
     */
    public static class PangleNativeAdWrapper extends NativeAdDelegate implements PAGNativeAdInteractionListener, PAGVideoAdListener {

        public PAGNativeAd nativeAd;
        /**
         * Fetched once in the constructor and null if that call throws; in that case every getter
         * returns its empty or zero default and binding does nothing.
         */
        public PAGNativeAdData adData;

        public PangleNativeAdWrapper(PangleNativeAdLoader loader, @NonNull PAGNativeAd obj) {
            super(loader);
            this.nativeAd = obj;
            try {
                adData = obj.getNativeAdData();
            } catch (Throwable throwable) {
                adData = null;
            }
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup parent, @NonNull ZJNativeAdVideoListener listener) {
            bindVideoView(parent, listener, true);
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup parent, @NonNull ZJNativeAdVideoListener listener, boolean mute) {
            if (adData == null) {
                return;
            }
            this.videoListener = listener;
            // Only video media gets its media view attached here; image media is placed during
            // registerViewForInteraction instead.
            if (adData.getMediaType() == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo) {
                PAGMediaView mediaView = adData.getMediaView();
                if (mediaView != null) {
                    mediaView.setVideoAdListener(this);
                    // addView throws for a view that already has a parent, so the media view is
                    // detached first; failures there are ignored.
                    if (mediaView.getParent() != null) {
                        try {
                            ((ViewGroup) (mediaView.getParent())).removeView(mediaView);
                        } catch (Throwable ignored) {
                        }
                    }
                    // Clears the parent so the media view is its only child.
                    parent.removeAllViews();
                    parent.addView(mediaView);
                }
            }
        }

        @NonNull
        @Override
        public String getActionButtonText() {
            return StringUtils2.nullToEmpty(adData != null ? adData.getButtonText() : null);
        }

        @Override
        public float getAppScore() {
            // Not read from the ad data, so this value is the same for every Pangle ad, like the
            // compliance, image, duration and app-ad answers below.
            return 0;
        }

        @Nullable
        @Override
        public ComplianceInfo getComplianceInfo() {
            return null;
        }

        @NonNull
        @Override
        public String getDesc() {
            return StringUtils2.nullToEmpty(adData != null ? adData.getDescription() : null);
        }

        @NonNull
        @Override
        public String getDownloadCount() {
            // Fixed fallback text; no download count is read from the ad.
            return "0次下载";
        }

        @NonNull
        @Override
        public String getIconUrl() {
            // A missing icon and missing data both give an empty string.
            PAGImageItem img = adData != null ? adData.getIcon() : null;
            return StringUtils2.nullToEmpty(img != null ? img.getImageUrl() : null);
        }

        @Override
        public int getImageHeight() {
            return 0;
        }

        @NonNull
        @Override
        public List<String> getImageList() {
            // No image list is exposed; image media is shown only through the media view added at
            // registration.
            return Collections.emptyList();
        }

        @NonNull
        @Override
        public String getImageUrl() {
            return "";
        }

        @Override
        public int getImageWidth() {
            return 0;
        }

        @Override
        public int getMaterialType() {
            // Video media maps to 1, any other media type to 2, and missing data to 0.
            return adData != null ?
                    (adData.getMediaType() == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo ? 1
                            : 2) : 0;
        }

        @NonNull
        @Override
        public String getTitle() {
            return StringUtils2.nullToEmpty(adData != null ? adData.getTitle() : null);
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }

        @Override
        public boolean isAppAd() {
            // Always false, so every Pangle ad is treated as a non-app ad.
            return false;
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onAdDismissed() {
            // A dismissed ad is destroyed right away, clearing the ad and its data.
            onDestroy();
        }

        @Override
        public void onAdShowed() {
            onAdShow();
        }

        @Override
        public void onDestroy() {
            // Both references are cleared before the base teardown, so later bind and register
            // calls return early.
            nativeAd = null;
            adData = null;
            super.onDestroy();
        }

        @Override
        public void onVideoAdComplete() {
            if (videoListener != null) {
                videoListener.onVideoComplete();
            }
        }

        @Override
        public void onVideoAdPaused() {
            if (videoListener != null) {
                videoListener.onVideoPause();
            }
        }

        @Override
        public void onVideoAdPlay() {
            if (videoListener != null) {
                videoListener.onVideoStart();
            }
        }

        @Override
        public void onVideoError() {
            if (videoListener != null) {
                // The SDK gives no error detail, so the fixed code 993006 (also used for
                // registration failures) is reported with an empty extra field.
                videoListener.onVideoError(993006, "onVideoError", "");
            }
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container,
                                               @Nullable List<View> clickables, @Nullable List<View> creatives) {
            registerViewForInteraction(activity, container, clickables, creatives, null);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container,
                                               @Nullable List<View> clickables, @Nullable List<View> creatives,
                                               @Nullable FrameLayout.LayoutParams vp) {
            if (nativeAd == null || adData == null) {
                return;
            }
            try {
                // For image ads the media view is inserted into the container child tagged
                // ZJ_NATIVE_IMAGE_CONTAINER; if no such child exists, or it is not a ViewGroup, no
                // image view is added.
                if (adData.getMediaType() == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeImage) {
                    View imgView = container.findViewWithTag("ZJ_NATIVE_IMAGE_CONTAINER");
                    if (imgView instanceof ViewGroup) {
                        ((ViewGroup) imgView).addView(adData.getMediaView());
                    }
                }
                // Clickables are copied into a new list, so the SDK always gets a non-null list,
                // empty when none were given; creatives are passed as given.
                List<View> views = new ArrayList<>();
                if (clickables != null) {
                    views.addAll(clickables);
                }
                nativeAd.registerViewForInteraction(container, views, creatives, null, this);
            } catch (Throwable e) {
                // Any exception during registration is reported through dispatchError instead of
                // being thrown.
                dispatchError(993006, TAG + "_" + e.getClass().getSimpleName());
            }
        }
    }

    /**
     * Final and only ever appended to, so each successful load adds one ad and repeated loads on
     * the same loader accumulate.
     */
    public final List<ZJNativeAd> ads;

    public PangleNativeAdLoader(LoadListener<List<ZJNativeAd>> callback, String adCode, AdSlot2 adSlot) {
        super(callback, adCode, adSlot);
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
        // Without a callback the result could not be delivered, so no request is made.
        if (callback == null) {
            return;
        }
        try {
            // The placement id goes to the SDK as a string with a default request and no ad count;
            // each onAdLoaded delivers one ad.
            PAGNativeAd.loadAd(adSlot.placementId, new PAGNativeRequest(), this);
        } catch (Throwable e) {
            Logger2.error(TAG, "loadNativeAd error", e);
            // Synchronous SDK failures are reported with 992002 and the exception's class name.
            callback.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Failure goes to the callback and is then reported as an error event; both steps are
        // skipped without a callback.
        if (callback != null) {
            callback.onFailed(this, code, msg);
            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, code, msg);
        }
    }

    @Override
    public void onAdLoaded(final PAGNativeAd pagNativeAd) {
        handleLoadedAd(pagNativeAd);
    }

    public void handleLoadedAd(final PAGNativeAd ad) {
        if (callback == null) {
            return;
        }
        try {
            // The wrapper is added before onLoaded, so getAds and isValid already include it when
            // the callback runs; if an exception is thrown it is logged and reported with 992008.
            ads.add(new PangleNativeAdWrapper(this, ad));
            callback.onLoaded(this);
        } catch (Throwable throwable) {
            Logger2.error(TAG, "unknown error", throwable);
            callback.onFailed(this, 992008, "渠道返回为空");
        }
    }
}
