/*
 * Adapts the Pangle (PAG) rewarded ad to ZJRewardedAd. The provider loads with the application
 * context from SdkCore and acts as its own load listener. onAdLoaded and onError report the
 * outcome to loadCallback. createAd builds a PangleRewardedInteraction that takes the loaded ad
 * and maps PAG display events onto the Bridge callbacks.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.util.HashMap;
import java.util.Map;

public class PangleRewardedAd extends BaseRewardedAd implements PAGRewardedAdLoadListener {
    public static final String TAG="--228";
    public PAGRewardedAd ad;

    public PangleRewardedAd(LoadListener<ZJRewardedAd> callback, String zjspId, AdSlot2 slot, AdConfig adParams) {
        super(callback, zjspId, slot, adParams);
    }

    @Override
    public ZJRewardedAd createAd() {
        return new PangleRewardedInteraction(this);
    }

    @Override
    public boolean checkAdValidity() {
        return ad!=null;
    }

    @Override
    public void loadAd() {
        // With no callback there is nobody to report the result to, so the load is skipped.
        if (null==loadCallback) {
            return;
        }
        // Loading uses the SDK core's context rather than an activity, so a null context is the
        // only precondition checked here.
        Context context = SdkCore.InstanceHolder.getInstance().getContext();
        if (context==null) {
            loadCallback.onFailed(this,992012,"Activity为空或Finished");
        }else {
            try {
                PAGRewardedRequest request = new PAGRewardedRequest();
                // Media extra is attached only when enabled and mediaExtraVersion is above 1. For
                // example, version 1 sends a request with no extra info.
                if (adParams.mediaExtraEnabled && adParams.mediaExtraVersion > 1) {
                    Map<String, Object> extraInfo = new HashMap<>();
                    extraInfo.put("media_extra", adParams.mediaExtra);
                    request.setExtraInfo(extraInfo);
                }
                PAGRewardedAd.loadAd(adConfig.codeId,request,this);
            } catch (Throwable e) {
                Logger2.error(TAG, "PAGRewardedAd.loadAd error", e);
                loadCallback.onFailed(this,992002,TAG+"_"+e.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onAdLoaded(PAGRewardedAd ad) {
        handleAdLoaded(ad);
    }

    @Override
    public void onError(int code, String message) {
        // The null check together with clearing loadCallback at the end makes the error report
        // happen at most once; any load callback after that returns early.
        if (loadCallback==null) {
            return;
        }
        loadCallback.onFailed(this,code,message);
        AdReporter.report(adConfig,AdReporter.EVENT_ERROR,code,message);
        loadCallback=null;
    }

    /**
     * A null ad from the channel is reported as a failure with 992008, but loadCallback stays set
     * in that case.
     */
    public void handleAdLoaded(PAGRewardedAd ad) {
        if (loadCallback==null) {
            return;
        }
        if (null==ad) {
            loadCallback.onFailed(this,992008,"渠道返回为空");
            AdReporter.report(adConfig,AdReporter.EVENT_ERROR,992008,"渠道返回为空");
        }else {
            this.ad=ad;
            loadCallback.onLoaded(this);
        }
    }

    public static class PangleRewardedInteraction extends Bridge implements PAGRewardedAdInteractionListener {
        public PAGRewardedAd ad;

        /**
         * Takes the ad from the provider, so the provider's checkAdValidity turns false. The
         * interaction listener is only attached inside showAd.
         */
        public PangleRewardedInteraction(PangleRewardedAd rewardedAd) {
            super(rewardedAd);
            //在展示时再添加listener
            this.ad = rewardedAd.ad;
            rewardedAd.ad=null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            // The listener is set right before show so that display events reach this Bridge.
            try {
                ad.setAdInteractionListener(this);
                ad.show(activity);
            } catch (Throwable e) {
                Logger2.error(TAG, "show error", e);
                notifyError(993002, TAG+"_"+e.getClass().getSimpleName());
            }
            // The ad reference is cleared whether or not the show succeeded, so the ad can be
            // shown only once and isValid is false afterwards.
            ad=null;
        }

        @Override
        public boolean isValid() {
            return ad!=null;
        }

        @Override
        public void onAdShowed() {
            onAdShow();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onAdDismissed() {
            onAdClose();
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
            sendResult();
        }

        @Override
        public void onUserEarnedRewardFail(int code, String message) {

        }
    }
}
