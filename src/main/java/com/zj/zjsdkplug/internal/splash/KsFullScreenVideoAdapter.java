/*
 * Loads and shows a full-screen video ad for one ad slot through the SDK's load manager, and
 * reports the outcome to an AdLoadListener and playback events to an AdEventListener. loadAd
 * checks the activity, the load manager and a numeric posId before it sends the request. The inner
 * FullScreenLoadListener receives the result and stores the first ad in fullScreenVideoAd. show
 * needs a successful load first, and it registers this adapter as the interaction listener so that
 * start, click, dismiss and error events are forwarded. For bidding, getStatusCode exposes the
 * ad's eCPM and reportStatus sends win or loss information back to the SDK.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.lang.reflect.Method;
import java.util.List;

public class KsFullScreenVideoAdapter extends BaseSplashAd
        implements BidStatus, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    /**
     * Channel tag used as the log tag and as the prefix passed to LoadErrorReporter.
     */
    public static final String CHANNEL_CODE= "-105";
    /**
     * Stays null until FullScreenLoadListener stores a loaded ad, so each method that uses it
     * checks for null first.
     */
    public KsFullScreenVideoAd fullScreenVideoAd;


    public KsFullScreenVideoAdapter(Activity activity, AdLoadListener adRequest, AdEventListener adCallback, String bidType, AdSlot2 callback) {
        super(activity, adRequest, adCallback, bidType, callback);
    }

    @Override
    public void show(ViewGroup viewGroup) {
        // With no loaded ad, or an ad the SDK reports as not enabled, the caller gets a show error
        // instead of an exception.
        if(fullScreenVideoAd==null||!fullScreenVideoAd.isAdEnable()){
            if(adCallback!=null) adCallback.onShowError(callback,993003,"");
            return;
        }
        try {
            // The video plays with sound off, and the listener is attached before
            // showFullScreenVideoAd so that the start and later events reach this adapter.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(false)
                    .build();
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
            fullScreenVideoAd.showFullScreenVideoAd(activityRef.get(),config);
        } catch (Throwable ex) {
            Logger2.error(CHANNEL_CODE,"showFullScreenVideoAd error", ex);
            // Any SDK exception during show becomes a show error through AdErrorReporter instead
            // of reaching the caller.
            if(adCallback!=null) AdErrorReporter.report(ex, "", adCallback, callback,993002);
        }
    }

    @Override
    public void loadAd() {
        // Without a load listener there is no one to notify, so the load quietly does nothing.
        if(adRequest==null) return;
        if(activityRef.get()==null||activityRef.get().isFinishing()){
            adRequest.onLoadError(callback,992012,"Activity为空或Finished");
            return;
        }
        // A null load manager means the SDK has not been initialised yet, so no request is made.
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager==null) {
            if (adRequest != null) adRequest.onLoadError(callback, 992006, "渠道初始化未完成");
            return;
        }
        long posId=0;
        try{
            // posId must parse as a long: "123456" gives 123456L, while a non-numeric value ends
            // the load with a configuration error.
            posId = Long.parseLong(callback.posId);
        }catch (NumberFormatException ex){
            if(adRequest!=null) adRequest.onLoadError(callback,992007,"渠道配置错误");
            return;
        }
        try {
            KsScene scene = new KsScene.Builder(posId).build();
            // The result arrives later through FullScreenLoadListener, not as a return value.
            loadManager.loadFullScreenVideoAd(scene, new FullScreenLoadListener(this));
        } catch (Throwable ex) {
            Logger2.error(CHANNEL_CODE,"loadFullScreenVideoAd error", ex);
            LoadErrorReporter.report(ex, CHANNEL_CODE + "_", adRequest, callback,992002);
        }

    }

    /**
     * Returns the loaded ad's eCPM as the bid value, or -2 when no ad is loaded or the SDK call
     * throws.
     */
    @Override
    public int getStatusCode() {
        try{
            if(fullScreenVideoAd!=null){
                return fullScreenVideoAd.getECPM();
            }
        }catch (Throwable ex){
            Logger2.error(CHANNEL_CODE,"",ex);
        }
        return -2;
    }

    /**
     * A win passes lossPrice and losMin to setBidEcpm. If that call throws, a reflective
     * single-int method on the ad's class is tried with losMin alone, and any failure there is
     * ignored. A loss is reported as an exposure failure.
     */
    @Override
    public void reportStatus(boolean isWin, int lossPrice, int losMin, int reason, int adnID) {
        if(fullScreenVideoAd==null) return;
        if(isWin){
            try {
                fullScreenVideoAd.setBidEcpm(lossPrice, losMin);
            } catch (Throwable e) {
                try {
                    Method m = fullScreenVideoAd.getClass().getDeclaredMethod("", new Class[]{int.class});
                    m.invoke(fullScreenVideoAd, losMin);
                } catch (Throwable ignored) {
                }
            }
        }else{
            try {
                // toExposureFailure, inherited from BaseSplashAd, maps adnID, reason and lossPrice
                // to the code and reason pair that reportAdExposureFailed takes.
                Pair<Integer, AdExposureFailedReason> fail = toExposureFailure(adnID, reason, lossPrice);
                fullScreenVideoAd.reportAdExposureFailed(fail.first, fail.second);
            } catch (Throwable ex) {
                Logger2.warn(CHANNEL_CODE, "", ex);
            }
        }
    }

    @Override
    public String getName() {
        // The slot's posId serves as the name, and it is empty when there is no slot.
        return callback != null ? callback.posId : "";
    }

    @Override
    public void onPageDismiss() {
        if(adCallback!=null) adCallback.onClosed(callback);

    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        if (adCallback != null) {
            // Both SDK codes go into the message, so code 1 with extra 2 gives
            // "onVideoPlayError:1|2"; extra is also reported to AdReporter as text.
            adCallback.onShowError(callback, 993006,"onVideoPlayError:" + code + "|" + extra);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, code, Integer.toString(extra));
        }
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayStart() {
        // Video start counts as the exposure: onShown fires first, then onVideoStart with no extra
        // data.
        if(adCallback!=null) {
            adCallback.onShown(callback);
            adCallback.onVideoStart(callback, null);
        }
    }

    @Override
    public void onAdClicked() {
        if(adCallback!=null) adCallback.onClicked(callback);
    }

    @Override
    public void onSkippedVideo() {

    }


    /**
     * Holds an explicit reference to the adapter it fills in once the asynchronous load completes.
     */
    public class FullScreenLoadListener implements KsLoadManager.FullScreenVideoAdListener{
        public final KsFullScreenVideoAdapter adapter;

        public FullScreenLoadListener(KsFullScreenVideoAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onError(int code, String message) {
            if(adapter.adRequest!=null){
                adapter.adRequest.onLoadError(adapter.callback,code,message);
                AdReporter.report(adapter.callback, AdReporter.EVENT_ERROR, code, message);
            }
        }

        /**
         * Left empty: only onFullScreenVideoAdLoad and onError act on load results.
         */
        public void onRequestResult(int adNumber) {

        }

        @Override
        public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> ads) {

        }

        @Override

        public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> ksFullScreenVideoAds) {
            // Only the first ad is kept. A null or empty list, or a null first element, falls
            // through to the empty-result error.
            if(ksFullScreenVideoAds!=null&& ksFullScreenVideoAds.size()>0){
                KsFullScreenVideoAd ad=ksFullScreenVideoAds.get(0);
                if(ad!=null&&adapter.adRequest!=null) {
                    // The ad and isReady are set before onLoaded, so a listener that shows the ad
                    // right away finds it in place.
                    adapter.fullScreenVideoAd =ad;
                    adapter.isReady=true;
                    adapter.adRequest.onLoaded(callback,adapter);
                    return;
                }
            }
            if(adapter.adRequest!=null)
                adRequest.onLoadError(callback,992008,"渠道返回为空");
        }
    }
}
