/*
 * Loads a splash-screen ad through the SDK's load manager and shows it by inserting the SDK's view
 * into a container the caller supplies. The adapter is both the load listener and the interaction
 * listener. loadAd passes this adapter, so the result arrives in onSplashScreenAdLoad or onError,
 * and show passes it to getView, so show-start, skip, end, click and show-error events are
 * forwarded to the AdEventListener. Slots flagged as shake-capable get extra data that disables
 * the shake status, when the SDK provides that class. Bidding works through the ad's eCPM and
 * through win or loss reports, as in the full-screen adapter.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.lang.reflect.Method;

public class KsSplashAdapter extends BaseSplashAd
        implements BidStatus,KsLoadManager.SplashScreenAdListener, KsSplashScreenAd.SplashScreenAdInteractionListener {

    /**
     * Channel tag used for logging and as the prefix of load-error reports.
     */
    public static final String CHANNEL_CODE = "-103";
    /**
     * Set only by onSplashScreenAdLoad, and null until a load succeeds.
     */
    public KsSplashScreenAd splashAd;

    public KsSplashAdapter(Activity activity, AdLoadListener adRequest, AdEventListener adCallback,
                           String bidType, AdSlot2 callback) {
        super(activity, adRequest, adCallback, bidType, callback);
    }

    @Override
    public void show(ViewGroup viewGroup) {
        // The ad state is checked before the container, so a missing ad is reported even when no
        // container is given.
        if(splashAd==null||!splashAd.isAdEnable()){
            if(adCallback!=null) adCallback.onShowError(callback,993003,"");
            return;
        }
        if (viewGroup == null) {
            if (adCallback != null) adCallback.onShowError(callback, 992011, "容器不能为空");
            return;
        }
        try {
            // Passing this adapter as the interaction listener sends the SDK's show callbacks to
            // the methods below.
            View splashView = splashAd.getView(activityRef.get(), this);
            // Existing children are removed so the splash view is the only child and fills the
            // container at MATCH_PARENT in both directions.
            viewGroup.removeAllViews();
            splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroup.addView(splashView);
        } catch (Throwable ex) {
            Logger2.error(CHANNEL_CODE, "addView error", ex);
            // Any failure while building or adding the view becomes a show error rather than an
            // exception.
            if (adCallback != null) AdErrorReporter.report(ex, "", adCallback, callback, 993002);
        }
    }

    @Override
    public void loadAd() {
        // The same checks run in order as in the full-screen load: listener, live activity,
        // initialised load manager, numeric posId. Each failure reports its own code and stops.
        if (adRequest == null) return;
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadError(callback, 992012, "Activity为空或Finished");
            return;
        }
        KsLoadManager loadManager= KsAdSDK.getLoadManager();
        if(loadManager==null){
            if(adRequest!=null) adRequest.onLoadError(callback,992006,"渠道初始化未完成");
            return;
        }
        long posId=0;
        try{
            posId = Long.parseLong(callback.posId);
        }catch (NumberFormatException ex){
            if(adRequest!=null) adRequest.onLoadError(callback,992007,"渠道配置错误");
            return;
        }
        try {
            KsScene.Builder builder = new KsScene.Builder(posId);
            // Extra data is added when either the shake_status flag or the shakable flag in the
            // slot extras equals 1.
            if (callback.extras.getInt("shake_status") == 1 || callback.extras.getInt("shakable") == 1) {
                // SplashAdExtraData only exists in newer SDK versions
                try {
                    // A missing class or a setter failure is caught and logged here, so the load
                    // below still goes ahead without the extra data.
                    Class.forName("com.kwad.sdk.api.model.SplashAdExtraData");
                    SplashAdExtraData data = new SplashAdExtraData();
                    data.setDisableShakeStatus(true);
                    builder.setSplashExtraData(data);
                } catch (Throwable throwable) {
                    Logger2.error(CHANNEL_CODE, "set shakeable error", throwable);
                }
            }
            // This adapter is the load listener, so the outcome arrives in onError or
            // onSplashScreenAdLoad.
            loadManager.loadSplashScreenAd(builder.build(), this);
        } catch (Throwable ex) {
            Logger2.error(CHANNEL_CODE, "loadSplashScreenAd error", ex);
            LoadErrorReporter.report(ex, CHANNEL_CODE + "_", adRequest, callback, 992002);
        }
    }


    /**
     * The bid value is the loaded ad's eCPM, or -2 when no ad exists or the SDK throws.
     */
    @Override
    public int getStatusCode() {
        try{
            if(splashAd!=null){
                return splashAd.getECPM();
            }
        }catch (Throwable ex){
            Logger2.error(CHANNEL_CODE,"",ex);
        }
        return -2;
    }

    /**
     * A win sends the prices through setBidEcpm, with a reflective single-int fallback whose
     * failures are ignored. A loss converts adnID, reason and lossPrice with toExposureFailure and
     * reports an exposure failure.
     */
    @Override
    public void reportStatus(boolean isWin, int lossPrice, int losMin, int reason, int adnID) {
        if(splashAd==null) return;
        if(isWin){
            try {
                splashAd.setBidEcpm(lossPrice, losMin);
            } catch (Throwable e) {
                try {
                    Method setBidEcpm = splashAd.getClass().getDeclaredMethod("", new Class[]{int.class});
                    setBidEcpm.invoke(splashAd, losMin);
                } catch (Throwable ignored) {
                }
            }
        }else{
            try {
                Pair<Integer, AdExposureFailedReason> translateInfo = toExposureFailure(adnID, reason, lossPrice);
                splashAd.reportAdExposureFailed(translateInfo.first, translateInfo.second);
            } catch (Throwable ex) {
                Logger2.warn(CHANNEL_CODE, "", ex);
            }
        }
    }

    @Override
    public String getName() {
        return  callback!=null?callback.posId:"";
    }

    /**
     * The SDK's load failure is passed on unchanged to the load listener and to AdReporter. Both
     * are skipped when there is no load listener.
     */
    @Override
    public void onError(int code, String message) {
        if (adRequest != null) {
            adRequest.onLoadError(callback, code, message);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, code, message);
        }
    }

    @Override
    public void onRequestResult(int adNumber) {

    }

    /**
     * A null ad is reported as an empty channel result, and nothing is stored.
     */
    @Override
    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
        if(adRequest!=null) {
            if(ad!=null){
                this.splashAd=ad;
                adRequest.onLoaded(callback,this);
            }else{
                adRequest.onLoadError(callback,992008,"渠道返回为空");
            }
        }
    }

    @Override
    public void onAdShowError(int code, String message) {
        if (adCallback != null) {
            // The SDK code and message are joined, so code 5 with "fail" is reported as "5|fail"
            // under 993006.
            adCallback.onShowError(callback, 993006,code+ "|" + message);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, code, message);
        }
    }

    @Override
    public void onSkippedAd() {
        if(adCallback!=null) adCallback.onSkipped(callback);
    }

    /**
     * The end of the display is reported to the caller as a close.
     */
    @Override
    public void onAdShowEnd() {
        if (adCallback != null) {
            adCallback.onClosed(callback);
        }
    }

    @Override
    public void onAdClicked() {
        if (adCallback != null)
            adCallback.onClicked(callback);
    }

    @Override
    public void onAdShowStart() {
        if(adCallback!=null) {
            adCallback.onShown(callback);
        }
    }

    /**
     * The download-tips dialog callbacks are not used.
     */
    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onDownloadTipsDialogCancel() {

    }
}
