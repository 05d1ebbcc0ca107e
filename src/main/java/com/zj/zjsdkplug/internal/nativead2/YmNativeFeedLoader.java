/*
 * Loads a batch of native feed ads through the Ym SDK's shared YmLoadManager and wraps each
 * YmFeedListNativeAd in a YmNativeAd. loadAd fails with 992006 when YmConfig has no load manager.
 * Otherwise it caps the count at 5 and starts the request with this object as the listener.
 * onFeedListNativeAdLoad and onError report the outcome to the LoadListener. YmNativeAd reads
 * title, description, icon and image from the SDK ad, returns fixed defaults for the other
 * material fields, and binds views through attach, bindView and bindMediaView.
 */
package com.zj.zjsdkplug.internal.nativead2;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hzcj.YmFeedListNativeAd;
import com.hzcj.YmLoadManager;
import com.hzcj.YmScene;
import com.hzcj.views.YmConfig;
import com.hzcj.views.YmMediaAdView;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.callback.LoadCallbacks;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class YmNativeFeedLoader extends NativeAdBase implements AdLoader<List<ZJNativeAd>>, YmLoadManager.FeedListNativeAdListener {

    public static final String TAG = "--707";
    /**
     * Starts empty, so isValid is false until a load wraps at least one ad. Each non-empty result
     * replaces the list.
     */
    public List<ZJNativeAd> ads;
    /**
     * Requested batch size. loadAd stores the clamped value back here.
     */
    public int adCount;

    public YmNativeFeedLoader(com.zj.zjsdkplug.internal.request.AdLoader.LoadListener<List<ZJNativeAd>> callback, String tag, AdSlot2 adSlot, int adCount) {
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
        // With no callback the method neither loads nor reports a failure.
        if (callback == null) return;
        YmLoadManager loadManager = YmConfig.getLoadManager();
        // No load manager means 992006 is reported and no request is made.
        if (loadManager == null) {
            callback.onFailed(this, 992006, "渠道初始化未完成");
            return;
        }
        try {
            // Caps the request at 5, so 8 becomes 5. Zero or negative values pass through
            // unchanged.
            adCount = Math.min(adCount, 5);
            YmScene scene = new YmScene.Builder()
                    .setPosId(adSlot.posId)
                    .setAdCount(adCount)
                    .build();
            loadManager.loadFeedListNativeAd(scene, this);
        } catch (Throwable throwable) {
            // Any throw becomes 992002 with a message of TAG plus the exception's simple name, for
            // example "--707_IllegalStateException".
            Logger2.logError(TAG, "loadFeedListNativeAd error", throwable);
            callback.onFailed(this, 992002, TAG + "_" + throwable.getClass().getSimpleName());
        }
    }

    @Override
    public void onFeedListNativeAdLoad(List<YmFeedListNativeAd> adList) {
        if (callback != null) {
            if (adList != null && adList.size() > 0) {
                ads = new LinkedList<>();
                for (YmFeedListNativeAd a : adList) {
                    // A failure while wrapping one item is logged and that item is skipped so the
                    // others still arrive.
                    try {
                        YmNativeAd cad = new YmNativeAd(this, a);
                        ads.add(cad);
                    } catch (Throwable throwable) {
                        Logger2.logError(TAG, "unknown error", throwable);
                    }
                }
                // If every item failed to wrap, this reports the same 992008 failure as an empty
                // SDK list.
                if (ads == null || ads.isEmpty()) {
                    callback.onFailed(this, 992008, "渠道返回为空");
                    return;
                }
                callback.onLoaded(this);
                return;
            }
            callback.onFailed(this, 992008, "渠道返回为空");
        }
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null) {
            // The SDK's code and message are passed unchanged to both the callback and the error
            // report. With no callback neither happens.
            callback.onFailed(this, code, message);
            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, code, message);
        }
    }

    /**
     * Adapts one YmFeedListNativeAd to the NativeAdDelegate contract and serves as its interaction
     * listener.
     */
    public static class YmNativeAd extends NativeAdDelegate implements YmFeedListNativeAd.FeedListNativeAdInteractionListener {

        public YmFeedListNativeAd ymNativeAd;

        public YmNativeAd(YmNativeFeedLoader loader, YmFeedListNativeAd ymNativeAd) {
            super(loader);
            this.ymNativeAd = ymNativeAd;
        }

        @Override
        public void onDestroy() {
            // SDK destroy errors are ignored and the reference is cleared, so later getters return
            // defaults and the bind methods return early.
            if (ymNativeAd != null) {
                try {
                    ymNativeAd.destroy();
                } catch (Throwable throwable) {
                    // ignore
                }
                ymNativeAd = null;
            }
            super.onDestroy();
        }

        @Override
        public int getMaterialType() {
            if (ymNativeAd != null) {
                // Same mapping as the GDT adapter: 1 and 4 give 2, 2 gives 1, 3 gives 3, and
                // anything else gives 0.
                int type = ymNativeAd.getAdPatternType();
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
            // From here on, score, button text, compliance info, download count, image size and
            // video duration are fixed defaults and are not read from the SDK ad.
            return 0;
        }

        @Override
        public String getActionButtonText() {
            return "";
        }

        @Override
        public ComplianceInfo getComplianceInfo() {
            return null;
        }

        @Override
        public String getDesc() {
            return StringUtils2.nullToEmpty(ymNativeAd != null ? ymNativeAd.getDesc() : null);
        }

        @NonNull
        @Override
        public String getDownloadCount() {
            return "0次下载";
        }

        @Override
        public String getIconUrl() {
            return StringUtils2.nullToEmpty(ymNativeAd != null ? ymNativeAd.getIconUrl() : null);
        }

        @Override
        public int getImageHeight() {
            return 0;
        }

        @NonNull
        @Override
        public List<String> getImageList() {
            // Holds at most the single image URL, and stays empty when that URL is empty or the ad
            // is destroyed.
            List<String> list = new ArrayList<>();
            if (ymNativeAd != null) {
                String imageUrl = ymNativeAd.getImageUrl();
                if (StringUtils2.isNotEmpty(imageUrl)) {
                    list.add(imageUrl);
                }
            }
            return list;
        }

        @Override
        public String getImageUrl() {
            return StringUtils2.nullToEmpty(ymNativeAd != null ? ymNativeAd.getImageUrl() : null);
        }

        @Override
        public int getImageWidth() {
            return 0;
        }

        @Override
        public String getTitle() {
            return StringUtils2.nullToEmpty(ymNativeAd != null ? ymNativeAd.getTitle() : null);
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }

        @Override
        public boolean isAppAd() {
            return ymNativeAd != null ? ymNativeAd.isAppAd() : false;
        }

        /**
         * The SDK's click and show callbacks delegate to NativeAdDelegate's handling.
         */
        @Override
        public void onAdClick() {
            super.onAdClick();
        }

        @Override
        public void onAdError() {
            // Every SDK interaction error is reported as 993006 with the fixed message
            // "onAdError".
            dispatchError(993006, "onAdError");
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
        }

        @Override
        public void bindVideoView(@NonNull final ViewGroup container, @NonNull ZJNativeAdVideoListener videoListener) {
            bindVideoView(container, videoListener, true);
        }

        @Override
        public void bindVideoView(@NonNull final ViewGroup container, @NonNull ZJNativeAdVideoListener videoListener, boolean soundOn) {
            if (ymNativeAd == null) {
                return;
            }
            // The listener is stored even for non-video ads, although only video ads get a media
            // view.
            this.videoListener = videoListener;
            if (ymNativeAd.isVideoAd()) {
                final YmMediaAdView mediaView = new YmMediaAdView(container.getContext());
                container.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The bind is posted until after the view has been added, and the ad is checked
                // again because it may be destroyed before then.
                mediaView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ymNativeAd == null) {
                            return;
                        }
                        try {
                            ymNativeAd.bindMediaView(mediaView);
                        } catch (Throwable throwable) {
                            Logger2.logException(throwable);
                        }
                    }
                });
            }
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container,
                                               @Nullable List<View> clickableViews, @Nullable List<View> creativeViews) {
            registerViewForInteraction(activity, container, clickableViews, creativeViews, null);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container,
                                               @Nullable List<View> clickableViews, @Nullable List<View> creativeViews,
                                               @Nullable FrameLayout.LayoutParams differentDisplay) {
            if (ymNativeAd == null) {
                return;
            }
            try {
                // Clickable and creative views are merged into one list, so the SDK receives them
                // without distinction.
                ArrayList<View> views = new ArrayList<>();
                if (clickableViews != null) {
                    views.addAll(clickableViews);
                }
                if (creativeViews != null) {
                    views.addAll(creativeViews);
                }
                // The ad is attached to the activity before bindView is called.
                ymNativeAd.attach(activity);
                View v = ymNativeAd.bindView(container, views, this);
                // The SDK returns its own view, which is added to the container at full width and
                // wrap-content height. Any throw in this sequence becomes error 993006.
                container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (Throwable throwable) {
                dispatchError(993006, TAG + "_" + throwable.getClass().getSimpleName());
            }
        }

    }

}
