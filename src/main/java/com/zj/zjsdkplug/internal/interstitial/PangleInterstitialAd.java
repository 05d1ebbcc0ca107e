/*
 * Loads a Pangle PAG interstitial by code id and passes it to a wrapper for display. loadAd checks
 * only the SDK core context, not an activity, and the SDK answers through onAdLoaded or onError on
 * this adapter. createAd moves the stored ad into a PangleAdWrapper, which registers itself for
 * interaction events when shown and maps them to the base show, click and close handling.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;

public class PangleInterstitialAd extends BaseInterstitialAdapter implements PAGInterstitialAdLoadListener {
    
    public static final String TAG = "--329";
    
    public PAGInterstitialAd ad;

    public PangleInterstitialAd(AdLoader.LoadListener<ZJInterstitialAd> listener, String placementId, AdSlot2 adConfig, AdContext loadParam, boolean isBid) {
        super(listener, placementId, adConfig, loadParam, isBid);
    }

    @Override
    public void loadAd() {
        if (super.callback == null) return;

        // Only the context held by SdkCore is checked; without it the load fails with the same
        // code and message used for a missing activity.
        if (SdkCore.InstanceHolder.getInstance().getContext() == null) {
            super.callback.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }

        try {
            // The request object is created empty, so the code id is the only input that shapes
            // the request.
            PAGInterstitialAd.loadAd(super.adConfig.codeId, new PAGInterstitialRequest(), this);
        } catch (Throwable e) {
            Logger2.error(TAG, "PAGInterstitialAd.loadAd error", e);
            super.callback.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
        // Delegates to onAdReady, which does the null check and stores the ad.
        onAdReady(pagInterstitialAd);
    }

    public void onAdReady(PAGInterstitialAd pagInterstitialAd) {
        if (super.callback == null) return;
        // A null ad fails with 992008 and is reported; unlike onError, this path leaves the
        // callback set.
        if (pagInterstitialAd == null) {
            super.callback.onFailed(this, 992008, "渠道返回为空");
            AdReporter.report(super.adConfig, AdReporter.EVENT_ERROR, 992008, "渠道返回为空");
            return;
        }
        ad = pagInterstitialAd;
        super.callback.onLoaded(this);
    }

    @Override
    public void onError(int code, String message) {
        // The callback is cleared after reporting, so a second error or a late load is ignored.
        if (super.callback == null) return;
        super.callback.onFailed(this, code, message);
        AdReporter.report(super.adConfig, AdReporter.EVENT_ERROR, code, message);
        super.callback = null;
    }

    @Override
    public boolean isAdReady() {
        // True only while an ad is held; createAd clears the field when it moves the ad to the
        // wrapper.
        return null != ad;
    }

    @Override
    public ZJInterstitialAd createAd() {
        return new PangleAdWrapper(this);
    }

    public static class PangleAdWrapper extends BaseInterstitialAd implements PAGInterstitialAdInteractionListener {
        public PAGInterstitialAd ad;

        public PangleAdWrapper(PangleInterstitialAd owner) {
            super(owner);
            ad = owner.ad;
            // After this the adapter holds no ad, so its isAdReady returns false.
            owner.ad = null;
        }

        @Override
        public boolean isValid() {
            return null != ad;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                ad.setAdInteractionListener(this);
                ad.show(activity);
            } catch (Throwable e) {
                Logger2.error(TAG, "show error", e);
                reportFailure(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            // Dropped after any show attempt, so isValid is false afterwards and each wrapper
            // shows its ad at most once.
            ad = null;
        }

        @Override
        public void onAdShowed() {
            onAdShow();
        }

        @Override
        public void onAdDismissed() {
            // Dismissal reports bid success before the base close handling runs.
            reportBidSuccess();
            onAdClose();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }
    }
}
