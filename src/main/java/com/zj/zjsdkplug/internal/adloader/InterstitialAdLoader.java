/*
 * Loads an interstitial through ApiV2, then attaches show, click, close and reward listeners and
 * shows the ad in the stored activity, relaying each step to the page. clearRefs runs on a load
 * error, a show error, close, and any throwable while wiring or showing; after that the request
 * has no link to the page or the activity. The activity is read from the weak reference both at
 * load time and at show time, so it may already be gone at the second read.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdkplug.ApiV2;
import com.zj.zjsdkplug.internal.jsbridge.JsCallback;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.Map;

public class InterstitialAdLoader {
    public final String adUnitId, userId;
    public WeakReference<Activity> activityRef;
    public JsCallback listener;

    public InterstitialAdLoader(WeakReference<Activity> activityRef, String adUnitId, String userId, JsCallback listener) {
        this.activityRef = activityRef;
        this.adUnitId = adUnitId;
        this.userId = userId;
        this.listener = listener;
    }

    public void load() {
        ApiV2.getInstance().interstitialAd(activityRef.get(), adUnitId, userId, false, 0, new ZJInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull ZJInterstitialAd ad) {
                // Sent before wiring and show, so the page learns of the load even if either of
                // those then throws.
                listener.onEvent("onZjAdLoaded", "");

                try {
                    ad.setAdInteractionListener(new ZJInterstitialAdInteractionListener() {
                        @Override
                        public void onInterstitialAdShow() {
                            listener.onEvent("onZjAdShow", "");
                        }

                        @Override
                        public void onInterstitialAdShowError(int code, @NonNull String message) {
                            Logger2.debug("H5Page", "onZJAdError: " + code + " | " + message);
                            listener.onEvent("onZjAdError", message);
                            clearRefs();
                        }

                        @Override
                        public void onInterstitialAdClick() {
                            listener.onEvent("onZjAdClicked", "");
                        }

                        @Override
                        public void onInterstitialAdClose() {
                            listener.onEvent("onZjAdClosed", "");
                            clearRefs();
                        }
                    });
                    ad.setRewardListener(new ZJRewardListener() {
                        @Override
                        public void onRewardVerify(@Nullable Map<String, Object> extra) {
                            // The reward event carries the ad unit id rather than the extra map
                            // from the SDK.
                            listener.onEvent("onZjAdReward", adUnitId);
                        }
                    });
                    ad.show(activityRef.get());
                } catch (Throwable t) {
                    // A failure while wiring or showing sends no event to the page; it only clears
                    // the references.
                    clearRefs();
                }
            }

            @Override
            public void onError(int code, @NonNull String message) {
                Logger2.debug("H5Page", "onZJAdError: " + code + " | " + message);
                listener.onEvent("onZjAdError", message);
                clearRefs();
            }
        });

    }

    public final void clearRefs() {
        // An empty reference rather than null means a later activityRef.get() returns null instead
        // of throwing.
        activityRef = new WeakReference<>(null);
        listener = null;
    }

}
