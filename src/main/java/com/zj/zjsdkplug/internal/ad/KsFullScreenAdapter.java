/*
 * Adapts a KsAdSDK full-screen video ad to the plugin's common ad contract. loadAd requests an ad
 * for the numeric slot id, FullScreenLoadListener keeps the first non-null ad and marks it loaded,
 * and show plays it once in an Activity. Load outcomes go to DaoManager, while playback events
 * from the SDK's interaction listener go to callback5. The fields fullScreenAd, loaded and shown
 * form the state that getState reads, so a load must succeed before show can play anything. The
 * BidStatus methods read the ad's eCPM and pass bid wins or losses back to the SDK.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

public class KsFullScreenAdapter extends BaseAdWrapper implements BidStatus, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public static final String AD_CODE = "-304";
    /**
     * Held weakly so a pending ad does not keep a closed Activity alive; loadAd and show both
     * check that it is still present and not finishing.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Set only by FullScreenLoadListener after a successful load; null until then.
     */
    public KsFullScreenVideoAd fullScreenAd;
    public final AdConfig config;

    public KsFullScreenAdapter(Activity activity, AdLoadListener callback, AdEventListener eventListener,
                               String adCode, AdSlot2 adSlot2, AdConfig config) {
        super(callback, eventListener, adCode, adSlot2);
        this.activityRef = new WeakReference<>(activity);
        this.config = config;
    }

    @Override
    public void loadAd() {
        // Without a load listener no outcome could be reported, so the request is skipped
        // silently.
        if (this.DaoManager == null) {
            return;
        }
        if(activityRef.get() == null || activityRef.get().isFinishing()) {
            this.DaoManager.onLoadFail(giftView, 992012, "Activity为空或Finished");
            return;
        }
        // Both flags are reset before a new request so getState returns -1 until the load callback
        // succeeds, even while an earlier ad is still referenced.
        this.loaded = false;
        this.shown = false;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            this.DaoManager.onLoadFail(giftView, 992006, "渠道初始化未完成");
            return;
        }
        else {
            long adId;
            // Slot ids must parse as decimal longs, e.g. "123456"; a value such as "abc" ends the
            // load with code 992007 and never reaches the SDK.
            try{
                adId = Long.parseLong(giftView.slotId);
            }catch (NumberFormatException ne){
                if(this.DaoManager != null) {
                    this.DaoManager.onLoadFail(giftView, 992007, "渠道配置错误");
                }
                return;
            }
            try{
                KsScene scene = new KsScene.Builder(adId).build();
                loadManager.loadFullScreenVideoAd(scene, new FullScreenLoadListener(this));
            }catch (Throwable e){
                Logger2.error(AD_CODE, "loadFullScreenVideoAd error", e);
                LoadErrorReporter.report(e, AD_CODE + "_", DaoManager, giftView, 992002);
            }
        }
    }

    @Override
    public void show(Activity activity) {
        // Dispatches on getState: 1 plays the ad, 0 reports error 993004 and -1 reports error
        // 993003.
        int state = getState();
        if(state == 1){
            try {
                if(activity == null){
                    // A null argument falls back to the Activity given at construction.
                    activity = activityRef.get();
                }
                if(activity == null || activity.isFinishing()){
                    if(callback5 != null) {
                        callback5.onAdError(giftView, 992012, "Activity为空或Finished");
                    }
                    return;
                }
                // The listener is attached just before playing so the interaction callbacks below
                // reach callback5.
                fullScreenAd.setFullScreenVideoAdInteractionListener(this);
                fullScreenAd.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(config.soundEnable)
                        .build());
                // Set only after showFullScreenVideoAd returns without throwing, so a second show
                // call sees state 0.
                shown = true;
            }catch (Throwable e){
                Logger2.error(AD_CODE, "showFullScreenVideoAd error", e);
                if(callback5 != null) {
                    // Exceptions while showing are reported with base code 993002 instead of being
                    // thrown to the caller.
                    AdErrorReporter.report(e, "", callback5, giftView, 993002);
                }
            }
        }else if(state == 0) {
            if(callback5 == null) {
                return;
            }
            callback5.onAdError(giftView, 993004, "");
        } else {
            if(callback5 == null) {
                return;
            }
            callback5.onAdError(giftView, 993003, "");
        }
    }

    // -1: not loaded, 0: already shown or no longer usable, 1: ready to show
    public final int getState(){
        if(fullScreenAd == null || !loaded){
            return -1;
        }else if(shown){
            return 0;
        }else{
            try{
                return fullScreenAd.isAdEnable() ? 1 : 0;
            }catch (Throwable e){
                // If the SDK's availability check throws, the ad is treated as ready so show still
                // tries to play it.
                return 1;
            }
        }
    }

    @Override
    public String getName() {
        if(giftView != null){
            return giftView.slotId;
        }else{
            return "";
        }
    }

    @Override
    public int getStatusCode() {
        // Stays -2 when no ad is loaded or reading the eCPM throws.
        int statusCode = -2;
        try {
            if (fullScreenAd != null) {
                statusCode = fullScreenAd.getECPM();
            }
        }catch (Throwable e){
            Logger2.error(AD_CODE, "", e);
        }
        return statusCode;
    }

    @Override
    public void reportStatus(boolean isWin, int cpm, int secondBidPrice, int reason, int sourceCode) {
        try {
            if (fullScreenAd != null) {
                // A win passes the winning price and the second price to the SDK; a loss instead
                // asks getLossReason for a pair whose two values become the arguments of
                // reportAdExposureFailed.
                if (isWin) {
                    try{
                        fullScreenAd.setBidEcpm(cpm, secondBidPrice);
                        return;
                    }catch (Throwable ignored){
                    }
                    // reflective fallback when setBidEcpm cannot be called
                    try {
                        Method method = fullScreenAd.getClass().getDeclaredMethod("", int.class);
                        method.invoke(fullScreenAd, secondBidPrice);
                    }catch (Throwable ignored){
                    }
                } else {
                    Pair<Integer, AdExposureFailedReason> pair = getLossReason(sourceCode, reason, cpm);
                    fullScreenAd.reportAdExposureFailed(pair.first, pair.second);
                }
            }
        } catch (Throwable e) {
            // Failures are only logged, so bid reporting does not throw into the caller.
            Logger2.warn(AD_CODE, "", e);
        }
    }

    @Override
    public void onAdClicked() {
        if(callback5 != null){
            callback5.onAdClick(giftView);
        }
    }

    @Override
    public void onPageDismiss() {
        // One dismiss of the page is reported to callback5 as both a dismiss, with a null second
        // argument, and a close.
        if(callback5 != null){
            callback5.onAdDismiss(giftView, null);
            callback5.onAdClose(giftView);
        }
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoPlayEnd() {
        if(callback5 != null){
            callback5.onVideoComplete(giftView);
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        if(callback5 != null){
            // Play errors use code 993006 with the SDK values joined into the message, e.g. code 1
            // and extra 2 give "onVideoPlayError:1|2", and are also sent to AdReporter; both steps
            // are skipped when callback5 is null.
            callback5.onAdError(giftView, 993006, "onVideoPlayError:" + code + "|" + extra);
            AdReporter.report(giftView, AdReporter.EVENT_ERROR, code, Integer.toString(extra));
        }
    }

    @Override
    public void onVideoPlayStart() {
        if(callback5 != null){
            // The start of playback is what callback5 receives as the ad being shown.
            callback5.onAdShow(giftView);
        }
    }

    /**
     * Holds the adapter strongly so the SDK's load callback can write fullScreenAd and loaded back
     * onto it.
     */
    public static class FullScreenLoadListener implements KsLoadManager.FullScreenVideoAdListener{
        public final KsFullScreenAdapter adapter;
        public FullScreenLoadListener(KsFullScreenAdapter adapter){
            this.adapter = adapter;
        }

        @Override
        public void onError(int code, String msg) {
            // A load failure goes to DaoManager with the SDK's own code and message and is also
            // sent to AdReporter as an error event.
            if(adapter.DaoManager != null) {
                adapter.DaoManager.onLoadFail(adapter.giftView, code, msg);
                AdReporter.report(adapter.giftView, AdReporter.EVENT_ERROR, code, msg);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> ksFullScreenVideoAds) {
            if(adapter.DaoManager != null){
                if(ksFullScreenVideoAds != null && ksFullScreenVideoAds.size() > 0){
                    // Only the first non-null ad is kept and the rest of the list is ignored; a
                    // null, empty or all-null list falls through to failure code 992008.
                    for(KsFullScreenVideoAd ksFullScreenVideoAd : ksFullScreenVideoAds){
                        if(ksFullScreenVideoAd != null){
                            adapter.fullScreenAd = ksFullScreenVideoAd;
                            adapter.loaded = true;
                            adapter.DaoManager.onLoadSuccess(adapter.giftView, adapter);
                            return;
                        }
                    }
                }
                adapter.DaoManager.onLoadFail(adapter.giftView, 992008, "渠道返回为空");
            }
        }

        public void onRequestResult(int adNumber) {

        }

        /**
         * Left empty: the load finishes through onFullScreenVideoAdLoad alone.
         */
        @Override
        public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

        }
    }

}
