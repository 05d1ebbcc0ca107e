/*
 * Loads native ads through the Kuaishou SDK and adapts each result to the ZJNativeAd interface.
 * loadAd checks the SDK load manager and the numeric placement id, caps the requested count, and
 * starts the load with this loader as listener. onNativeAdLoad or onError then reports back
 * through the inherited callback. Each returned KsNativeAd is wrapped in a KsNativeAdWrapper,
 * which answers content queries with null-safe defaults. The wrapper also registers itself with
 * the SDK for interaction, video and download events and relays them to listeners held by its
 * NativeAdDelegate base. onDestroy drops the ad, so later getters return empty or zero values.
 */
package com.zj.zjsdkplug.internal.nativead2;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.nativead.NativeAdInfo;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class KsNativeAdLoader extends NativeAdBase implements AdLoader<List<ZJNativeAd>>, KsLoadManager.NativeAdListener {
    /**
     * Prefix for log output and for error messages built from the tag, an underscore and an
     * exception's simple class name.
     */
    public static final String TAG = "--701";

    /**
     * Wraps one KsNativeAd. The same instance is handed to the SDK as interaction, video-play and
     * download listener, so every SDK event for that ad arrives here and is relayed to the
     * matching listener stored on the base class, or dropped when none was set.
     */
    public static final class KsNativeAdWrapper extends NativeAdDelegate implements KsNativeAd.AdInteractionListener,
            KsNativeAd.VideoPlayListener, KsAppDownloadListener {

        /**
         * Set to null by onDestroy; every method checks it first, so a destroyed wrapper falls
         * back to defaults instead of throwing.
         */
        public KsNativeAd nativeAd;

        public KsNativeAdWrapper(KsNativeAdLoader loader, @NonNull KsNativeAd obj) {
            super(loader);
            this.nativeAd = obj;
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup parent, @NonNull ZJNativeAdVideoListener listener) {
            bindVideoView(parent, listener, true);
        }

        @Override
        public void bindVideoView(@NonNull ViewGroup parent, @NonNull ZJNativeAdVideoListener listener, boolean mute) {
            // Without an ad nothing is bound and the listener is not stored.
            if (nativeAd == null) {
                return;
            }
            // Stored before the material-type check, so a non-video ad keeps the listener but
            // never gets a video view or play events.
            this.videoListener = listener;
            // Only raw SDK material type 1 gets a video view; getMaterialType maps both 1 and 8 to
            // 1, so an ad of raw type 8 reports 1 but is not bound here.
            if (nativeAd.getMaterialType() == 1) {
                nativeAd.setVideoPlayListener(this);
                View view = nativeAd.getVideoView(parent.getContext(), new KsAdVideoPlayConfig.Builder().videoSoundEnable(mute).build());
                if (view != null) {
                    // An Android view can have only one parent and addView throws if it already
                    // has one, so a view from an earlier bind is detached first; a failure there
                    // is only logged.
                    if (view.getParent() != null) {
                        try {
                            ((ViewGroup) view.getParent()).removeView(view);
                        } catch (Throwable throwable) {
                            Logger2.logThrowable(throwable);
                        }
                    }
                    // The video view fills the supplied parent.
                    parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }

        @NonNull
        @Override
        public String getActionButtonText() {
            // A missing ad or null text both yield an empty string, keeping the NonNull contract.
            return StringUtils2.nullToEmpty(nativeAd != null ? nativeAd.getActionDescription() : null);
        }

        @Override
        public float getAppScore() {
            return nativeAd != null ? nativeAd.getAppScore() : 0;
        }

        @Nullable
        @Override
        public ComplianceInfo getComplianceInfo() {
            // A new NativeAdInfo is built from the current ad on every call; any exception during
            // construction is logged and null is returned, as it is after destroy.
            if (nativeAd != null) {
                try {
                    return new NativeAdInfo(nativeAd);
                } catch (Throwable e) {
                    Logger2.logThrowable(e);
                }
            }
            return null;
        }

        @NonNull
        @Override
        public String getDesc() {
            return StringUtils2.nullToEmpty(nativeAd != null ? nativeAd.getAdDescription() : null);
        }

        @NonNull
        @Override
        public String getDownloadCount() {
            String tmp = nativeAd != null ? nativeAd.getAppDownloadCountDes() : null;
            // A null or empty count from the SDK is replaced by a fixed fallback text rather than
            // an empty string.
            return TextUtils.isEmpty(tmp) ? "0次下载" : tmp;
        }

        @NonNull
        @Override
        public String getIconUrl() {
            return StringUtils2.nullToEmpty(nativeAd != null ? nativeAd.getAppIconUrl() : null);
        }

        @Override
        public int getImageHeight() {
            if (nativeAd != null) {
                List<KsImage> list = nativeAd.getImageList();
                if (list != null && list.size() > 0) {
                    // Uses the first entry that is non-null and valid, skipping earlier invalid
                    // ones; e.g. a list of an invalid image then a 720-high image gives 720, and
                    // no valid image gives 0.
                    for (KsImage scale : list) {
                        if (scale != null && scale.isValid()) {
                            return scale.getHeight();
                        }
                    }
                }
            }
            return 0;
        }

        @NonNull
        @Override
        public List<String> getImageList() {
            List<String> ret = new ArrayList<>();
            if (nativeAd != null) {
                List<KsImage> list = nativeAd.getImageList();
                if (list != null && list.size() > 0) {
                    for (KsImage scale : list) {
                        if (scale != null && scale.isValid()) {
                            // Invalid or null entries are skipped, so the result can be shorter
                            // than the SDK list; a valid image with a null URL adds an empty
                            // string.
                            ret.add(StringUtils2.nullToEmpty(scale.getImageUrl()));
                        }
                    }
                }
            }
            return ret;
        }

        @NonNull
        @Override
        public String getImageUrl() {
            if (nativeAd != null) {
                List<KsImage> list = nativeAd.getImageList();
                if (list != null && list.size() > 0) {
                    // Unlike the height and width getters, only the first entry is checked: if it
                    // is invalid the result is empty even when later images are valid.
                    KsImage scale = list.get(0);
                    if (scale != null && scale.isValid()) {
                        return StringUtils2.nullToEmpty(scale.getImageUrl());
                    }
                }

            }
            return "";
        }

        @Override
        public int getImageWidth() {
            if (nativeAd != null) {
                List<KsImage> list = nativeAd.getImageList();
                if (list != null && list.size() > 0) {
                    // Same first-valid-image rule as getImageHeight, so width and height come from
                    // the same image.
                    for (KsImage scale : list) {
                        if (scale != null && scale.isValid()) {
                            return scale.getWidth();
                        }
                    }
                }

            }
            return 0;
        }

        @Override
        public int getMaterialType() {
            int type = nativeAd != null ? nativeAd.getMaterialType() : -1;
            // Folds the raw SDK types into the values the ZJ interface uses: 1 and 8 become 1, 2
            // stays 2, 3 and 5 become 3, and anything else becomes 0, including the -1 used for a
            // missing ad.
            switch (type) {
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                case 5:
                    return 3;
                case 8:
                    return 1;
                default:
                    return 0;
            }
        }

        @NonNull
        @Override
        public String getTitle() {
            // Interaction type 1, the value isAppAd also tests, shows the app name; any other type
            // shows the product name.
            return StringUtils2.nullToEmpty(nativeAd != null ? (nativeAd.getInteractionType() == 1 ? nativeAd.getAppName() : nativeAd.getProductName()) : null);
        }

        @Override
        public int getVideoDuration() {
            if (nativeAd != null) {
                return nativeAd.getVideoDuration();
            }
            return 0;
        }

        @Override
        public int getVideoHeight() {
            if (nativeAd != null) {
                return nativeAd.getVideoHeight();
            }
            return 0;
        }

        @Override
        public int getVideoWidth() {
            if (nativeAd != null) {
                return nativeAd.getVideoWidth();
            }
            return 0;
        }

        @Override
        public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
            // Always false, so this wrapper never handles a download confirmation dialog.
            return false;
        }

        @Override
        public boolean isAppAd() {
            return nativeAd != null && nativeAd.getInteractionType() == 1;
        }

        @Override
        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
            onAdClick();
        }

        @Override
        public void onAdShow(KsNativeAd ksNativeAd) {
            onAdShow();
        }

        @Override
        public void onDestroy() {
            // Cleared before the base teardown so getters and bind calls that follow see no ad.
            nativeAd = null;
            super.onDestroy();
        }

        @Override
        public void onDownloadFailed() {
            // Download events are relayed only after setDownloadListener has stored a listener.
            if (downloadListener != null) {
                downloadListener.onDownloadFailed();
            }
        }

        @Override
        public void onDownloadFinished() {
            if (downloadListener != null) {
                downloadListener.onDownloadFinished();
            }
        }

        @Override
        public void onDownloadStarted() {
            if (downloadListener != null) {
                downloadListener.onDownloadStarted();
            }
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
            // Dialog show and dismiss go to the interaction listener, not the download listener.
            if (interactionListener != null) {
                interactionListener.onDownloadTipsDialogDismiss();
            }
        }

        @Override
        public void onDownloadTipsDialogShow() {
            if (interactionListener != null) {
                interactionListener.onDownloadTipsDialogShow();
            }
        }

        @Override
        public void onIdle() {
            if (downloadListener != null) {
                downloadListener.onIdle();
            }
        }

        @Override
        public void onInstalled() {
            if (downloadListener != null) {
                downloadListener.onInstalled();
            }
        }

        @Override
        public void onProgressUpdate(int progress) {
            if (downloadListener != null) {
                downloadListener.onProgressUpdate(progress);
            }
        }

        @Override
        public void onVideoPlayComplete() {
            if (videoListener != null) {
                videoListener.onVideoComplete();
            }
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            if (videoListener != null) {
                // The SDK's error code is passed through with a fixed message, and the extra value
                // becomes a string, e.g. extra 3 becomes "3".
                videoListener.onVideoError(code, "onVideoPlayError", String.valueOf(extra));
            }
        }

        @Override
        public void onVideoPlayPause() {
            if (videoListener != null) {
                videoListener.onVideoPause();
            }
        }

        @Override
        public void onVideoPlayReady() {
            if (videoListener != null) {
                videoListener.onVideoReady();
            }
        }

        @Override
        public void onVideoPlayResume() {
            if (videoListener != null) {
                videoListener.onVideoResume();
            }
        }

        @Override
        public void onVideoPlayStart() {
            if (videoListener != null) {
                videoListener.onVideoStart();
            }
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container,
                                               @Nullable List<View> clickables, @Nullable List<View> creatives) {
            // Delegates with no layout params.
            registerViewForInteraction(activity, container, clickables, creatives, null);
        }

        @Override
        public void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer container,
                                               @Nullable List<View> clickables, @Nullable List<View> creatives,
                                               @Nullable FrameLayout.LayoutParams vp) {
            if (nativeAd == null) {
                return;
            }
            try {
                // Builds the view-to-value map the SDK expects: each clickable maps to 2 and each
                // creative to 1. Creatives are put after clickables, so a view present in both
                // lists ends up mapped to 1.
                HashMap<View, Integer> views = new HashMap<>();
                if (clickables != null && clickables.size() > 0) {
                    for (View view : clickables) {
                        views.put(view, 2);
                    }
                }
                if (creatives != null && creatives.size() > 0) {
                    for (View view : creatives) {
                        views.put(view, 1);
                    }
                }
                // The wrapper itself is the interaction listener, so clicks and shows come back
                // through onAdClicked and onAdShow.
                nativeAd.registerViewForInteraction(activity, container, views, this);
            } catch (Throwable e) {
                // A registration failure is reported through dispatchError with code 993006 and
                // the exception's class name instead of being thrown to the caller.
                dispatchError(993006, TAG + "_" + e.getClass().getSimpleName());
            }
        }

        @Override
        public void setDownloadListener(@NonNull ZJNativeAdDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            if (nativeAd != null) {
                // The listener is stored in any case, but it is registered with the SDK only when
                // an ad is present.
                nativeAd.setDownloadListener(this);
            }
        }
    }

    /**
     * Requested number of ads; overwritten by the capped value when loadAd runs.
     */
    public int adCount;
    /**
     * Replaced by a new list on each successful load, so getAds returns only the latest batch.
     */
    public List<ZJNativeAd> ads;

    public KsNativeAdLoader(LoadListener<List<ZJNativeAd>> callback, String adCode, AdSlot2 adSlot, int adCount) {
        super(callback, adCode, adSlot);
        this.adCount = adCount;
        // Starts empty, so isValid is false until a load succeeds.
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
        // Without a callback no result could be delivered, so the load is never started.
        if (callback == null) {
            return;
        }
        // A null load manager means the SDK is not ready, which is reported with 992006.
        KsLoadManager manager = KsAdSDK.getLoadManager();
        if (manager != null) {
            long adPositionId;
            try {
                // The SDK takes a numeric position id; a placement id such as "abc" fails to parse
                // and is reported with 992007 before any request is made.
                adPositionId = Long.parseLong(adSlot.placementId);
            } catch (NumberFormatException e) {
                callback.onFailed(this, 992007, "渠道配置错误");
                return;
            }
            try {
                // Caps the request at five ads, e.g. 8 becomes 5 while 3 stays 3; the capped value
                // is written back to the field.
                adCount = Math.min(adCount, 5);
                manager.loadNativeAd(new KsScene.Builder(adPositionId).adNum(adCount).build(), this);
            } catch (Throwable e) {
                Logger2.error(TAG, "loadNativeAd error", e);
                // Synchronous failures while building the scene or calling the SDK are reported
                // with 992002 and the exception's class name.
                callback.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
            }
        } else {
            // SDK未初始化完成
            callback.onFailed(this, 992006, "渠道初始化未完成");
        }
    }

    @Override
    public void onError(int code, String msg) {
        // SDK errors go to the callback first and are then reported as an error event; both steps
        // are skipped when there is no callback.
        if (callback != null) {
            callback.onFailed(this, code, msg);
            AdReporter.report(adSlot, AdReporter.EVENT_ERROR, code, msg);
        }
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        if (callback != null) {
            if (list != null && list.size() > 0) {
                // A fresh list drops ads from any earlier load.
                ads = new LinkedList<>();
                for (KsNativeAd ad : list) {
                    // Each ad is wrapped on its own, so one failure is logged and skipped without
                    // losing the rest; e.g. three ads with one failure still yield two.
                    try {
                        ads.add(new KsNativeAdWrapper(this, ad));
                    } catch (Throwable throwable) {
                        Logger2.error(TAG, "unknown error", throwable);
                    }
                }
                // onLoaded fires when at least one wrapper was built; a null, empty or entirely
                // failed list falls through to the 992008 failure.
                if (ads != null && !ads.isEmpty()) {
                    callback.onLoaded(this);
                    return;
                }
            }
            callback.onFailed(this, 992008, "渠道返回为空");
        }
    }
}
