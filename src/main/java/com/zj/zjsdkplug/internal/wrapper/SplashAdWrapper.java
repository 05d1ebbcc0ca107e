/*
 * Adapts SplashAdProvider to the v2 splash API, with the wrapper acting as both the provider's
 * splash listener and its reward listener. load only fetches the ad. onZjAdLoaded gives
 * loadListener a ZJSplashAd whose show places the ad into a given container, then drops
 * loadListener so that later errors become show errors on interactionListener. Tick-over and
 * dismissal both report close and clear the wrapper, after which the handed-out ad returns -1 eCPM
 * and ignores show.
 */
package com.zj.zjsdkplug.internal.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdRewardListener;
import com.zj.zjsdk.ad.ZjSplashAdListener;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdInteractionListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdkplug.internal.ad3.SplashAdProvider;

public class SplashAdWrapper implements ZjSplashAdListener, ZjAdRewardListener {

    public SplashAdProvider adImpl;
    public ZJSplashAdLoadListener loadListener;
    public ZJSplashAdInteractionListener interactionListener;
    public ZJRewardListener rewardListener;

    public SplashAdWrapper(Activity activity, String adsId, int width, int height, ZJSplashAdLoadListener loadListener) {
        this.loadListener = loadListener;
        adImpl = new SplashAdProvider(activity, adsId, this);
        // The size is set on the provider before any fetch, so it applies to the load.
        adImpl.setSize(width, height);
    }

    public final void clear() {
        adImpl = null;
        loadListener = null;
        interactionListener = null;
        rewardListener = null;
    }

    public void load() {
        adImpl.fetchAdOnly();
    }

    @Override
    public void onZjAdClicked() {
        if (interactionListener != null) interactionListener.onSplashAdClick();
    }

    @Override
    public void onZjAdError(ZjAdError error) {
        // Before the handoff an error goes to loadListener once; after it, it goes to
        // interactionListener as a show error and clears the wrapper; with neither set, it is
        // dropped.
        if (loadListener != null) {
            loadListener.onError(error.getErrorCode(), error.getErrorMsg());
            loadListener = null;
        } else if (interactionListener != null) {
            interactionListener.onSplashAdShowError(error.getErrorCode(), error.getErrorMsg());
            clear();
        }
    }

    @Override
    public void onZjAdLoaded() {
        if (loadListener != null) {
            loadListener.onAdLoaded(new ZJSplashAd() {

                @Override
                public int getECPM() {
                    if (adImpl != null) {
                        return adImpl.getECPM();
                    }
                    return -1;
                }

                @Override
                public void setAdInteractionListener(ZJSplashAdInteractionListener listener) {
                    if (listener != null) {
                        interactionListener = listener;
                    }
                }

                @Override
                public void setRewardListener(@NonNull ZJRewardListener zjRewardListener) {
                    if (adImpl != null) {
                        rewardListener = zjRewardListener;
                        // Registers the wrapper itself, so onZjAdReward forwards
                        // onRewardVerify(null) to the stored rewardListener; this does nothing
                        // once adImpl is cleared.
                        adImpl.setRewardListener(SplashAdWrapper.this);
                    }
                }

                @Override
                public void show(ViewGroup adContainer) {
                    if (adImpl != null) adImpl.showAd(adContainer);
                }

                @Override
                public void win(int ecpm) {
                }

                @Override
                public void lose(int ecpm, String winnerAd, String reason) {
                }
            });
            // Dropping the listener after the handoff sends later errors down the show-error path.
            loadListener = null;
        }
    }

    @Override
    public void onZjAdShow() {
        if (interactionListener != null) interactionListener.onSplashAdShow();
    }

    /**
     * Timeouts are not forwarded to either listener.
     */
    @Override
    public void onZjAdLoadTimeOut() {
    }

    @Override
    public void onZjAdTickOver() {
        // clear only runs when an interaction listener is set, so without one, adImpl and the
        // listeners stay referenced.
        if (interactionListener != null) {
            interactionListener.onSplashAdClose();
            clear();
        }
    }

    @Override
    public void onZjAdDismissed() {
        // Dismissal reports close the same way as tick-over, so a caller may see onSplashAdClose
        // from either path.
        if (interactionListener != null) {
            interactionListener.onSplashAdClose();
            clear();
        }
    }

    @Override
    public void onZjAdReward() {
        // The reward carries no data, so rewardListener always receives null.
        if (rewardListener != null) rewardListener.onRewardVerify(null);
    }
}
