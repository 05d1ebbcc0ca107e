/*
 * Adapts a KsAdSDK interstitial ad to the same plugin contract, with the class itself serving as
 * both load listener and interaction listener. loadAd passes this adapter to loadInterstitialAd,
 * and onInterstitialAdLoad keeps the first non-null ad, sets loaded and notifies DaoManager. show
 * then plays the ad once in an Activity. getState reads interstitialAd, loaded and shown, so show
 * plays only after a successful load and before any earlier successful show. Playback callbacks go
 * to callback5, and the BidStatus methods relay eCPM and bid results to the SDK.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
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

public class KsInterstitialAdapter extends BaseAdWrapper implements BidStatus, KsLoadManager.InterstitialAdListener, KsInterstitialAd.AdInteractionListener {
    public static final String AD_CODE = "-303";
    /**
     * Held weakly so a pending ad does not keep a closed Activity alive; loadAd and show both
     * check that it is present and not finishing.
     */
    public final WeakReference<Activity> activityRef;
    public KsInterstitialAd interstitialAd;
    public final AdConfig config;

    public KsInterstitialAdapter(Activity activity, AdLoadListener callback, AdEventListener eventListener,
                                 String adCode, AdSlot2 adSlot2, AdConfig config) {
        super(callback, eventListener, adCode, adSlot2);
        this.activityRef = new WeakReference<>(activity);
        this.config = config;
    }

    @Override
    public void loadAd() {
        // With no load listener there is nowhere to report an outcome, so nothing is requested.
        if (DaoManager == null) {
            return;
        }
        if(activityRef.get() == null || activityRef.get().isFinishing()) {
            DaoManager.onLoadFail(giftView, 992012, "Activity为空或Finished");
            return;
        }
        // Both flags are cleared first so getState returns -1 until onInterstitialAdLoad succeeds
        // for this request.
        loaded = false;
        shown = false;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            DaoManager.onLoadFail(giftView, 992006, "渠道初始化未完成");
            return;
        }else {
            long adId;
            try{
                // The slot id must parse as a long, e.g. "123456"; anything else ends the load
                // with code 992007.
                adId = Long.parseLong(giftView.slotId);
            }catch (NumberFormatException ne){
                DaoManager.onLoadFail(giftView, 992007, "渠道配置错误");
                return;
            }
            try{
                KsScene scene = new KsScene.Builder(adId).build();
                // The adapter registers itself, so the result arrives in onError or
                // onInterstitialAdLoad below.
                loadManager.loadInterstitialAd(scene, this);
            }catch (Throwable e){
                // Exceptions thrown synchronously by the request become a load failure with base
                // code 992002.
                Logger2.error(AD_CODE, "loadInterstitialAd error", e);
                LoadErrorReporter.report(e, AD_CODE + "_", DaoManager, giftView, 992002);
            }
        }
    }

    @Override
    public void show(Activity activity) {
        // State 1 plays the ad, 0 reports error 993004 and -1 reports error 993003.
        int state = getState();
        if(state == 1){
            try {
                // A null argument falls back to the Activity given at construction.
                if(activity == null){
                    activity = activityRef.get();
                }
                if(activity == null || activity.isFinishing()){
                    if(callback5 != null) {
                        callback5.onAdError(giftView, 992012, "Activity为空或Finished");
                    }
                    return;
                }
                // The interaction listener is attached just before playing so the callbacks below
                // reach callback5.
                interstitialAd.setAdInteractionListener(this);
                interstitialAd.showInterstitialAd(activity, new KsVideoPlayConfig.Builder()
                                .videoSoundEnable(config.soundEnable)
                                .build());
                // Set only after showInterstitialAd returns normally, so a second show call sees
                // state 0.
                shown = true;
            }catch (Throwable e){
                Logger2.error(AD_CODE, "showInterstitialAd error", e);
                if(callback5 != null) {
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

    // -1: not loaded, 0: already shown, 1: ready to show
    public final int getState(){
        // The state comes from the local fields alone, without asking the SDK whether the ad is
        // still usable.
        if(interstitialAd == null || !loaded){
            return -1;
        }else if(shown){
            return 0;
        }else{
            return 1;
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
            if (interstitialAd != null) {
                statusCode = interstitialAd.getECPM();
            }
        }catch (Throwable e){
            Logger2.error(AD_CODE, "", e);
        }
        return statusCode;
    }

    @Override
    public void reportStatus(boolean isWin, int cpm, int secondBidPrice, int reason, int sourceCode) {
        try {
            if (interstitialAd != null) {
                // A win passes both prices to the SDK; a loss asks getLossReason for a pair whose
                // two values become the arguments of reportAdExposureFailed.
                if (isWin) {
                    try{
                        interstitialAd.setBidEcpm(cpm, secondBidPrice);
                        return;
                    }catch (Throwable ignored){
                    }
                    // reflective fallback when setBidEcpm cannot be called
                    try {
                        Method method = interstitialAd.getClass().getDeclaredMethod("", int.class);
                        method.invoke(interstitialAd, secondBidPrice);
                    }catch (Throwable ignored){
                    }
                } else {
                    Pair<Integer, AdExposureFailedReason> pair = getLossReason(sourceCode, reason, cpm);
                    interstitialAd.reportAdExposureFailed(pair.first, pair.second);
                }
            }
        } catch (Throwable e) {
            // Errors are only logged, so bid reporting does not throw into the caller.
            Logger2.warn(AD_CODE, "", e);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if(DaoManager != null){
            // The SDK's own code and message go to DaoManager and are also sent to AdReporter as
            // an error event.
            DaoManager.onLoadFail(giftView, code, msg);
            AdReporter.report(giftView, AdReporter.EVENT_ERROR, code, msg);
        }
    }

    @Override
    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> ksInterstitialAds) {
        if(DaoManager != null) {
            if(ksInterstitialAds != null && ksInterstitialAds.size() > 0) {
                // Only the first non-null ad is kept; a null, empty or all-null list falls through
                // to failure code 992008.
                for (KsInterstitialAd ksInterstitialAd : ksInterstitialAds) {
                    if (ksInterstitialAd != null) {
                        interstitialAd = ksInterstitialAd;
                        loaded = true;
                        DaoManager.onLoadSuccess(giftView, this);
                        return;
                    }
                }
            }
            DaoManager.onLoadFail(giftView, 992008, "渠道返回为空");
        }
    }

    @Override
    public void onAdClicked() {
        if (callback5 != null) {
            callback5.onAdClick(giftView);
        }
    }

    /**
     * Dismiss is not forwarded; callback5 hears of the close through onAdClosed instead.
     */
    @Override
    public void onPageDismiss() {

    }

    @Override
    public void onSkippedAd() {

    }

    @Override
    public void onAdShow() {
        if (callback5 != null) {
            // Unlike the full-screen adapter, the show event comes from the SDK's onAdShow rather
            // than from the start of video playback.
            callback5.onAdShow(giftView);
        }
    }

    @Override
    public void onAdClosed() {
        if (null != callback5) {
            callback5.onAdClose(giftView);
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        if (null != callback5) {
            // Play errors use code 993006 with the SDK values joined into the message, e.g. code 1
            // and extra 2 give "onVideoPlayError:1|2", and are also sent to AdReporter; both steps
            // are skipped when callback5 is null.
            callback5.onAdError(giftView, 993006, "onVideoPlayError:" + code + "|" + extra);
            AdReporter.report(giftView, AdReporter.EVENT_ERROR, code, Integer.toString(extra));
        }
    }

    @Override
    public void onVideoPlayEnd() {

    }

    @Override
    public void onVideoPlayStart() {

    }

    @Override
    public void onRequestResult(int i) {

    }
}
