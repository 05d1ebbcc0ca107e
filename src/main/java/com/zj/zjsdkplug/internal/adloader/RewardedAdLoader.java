/*
 * Loads a rewarded ad through ApiV2 with the request's position, extra and count, then shows it in
 * the stored activity and relays each stage to the page as a bridge event. On success the
 * interaction listener is attached before show is called, so the show, click, reward and close
 * callbacks are all caught. clearRefs runs on a load error, on close, and on any throwable during
 * wiring or show. After that the request has no link to the page or the activity.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdkplug.ApiV2;
import com.zj.zjsdkplug.internal.jsbridge.JsCallback;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class RewardedAdLoader {
    public final String adUnitId, userId, position, extra;
    public final int count;
    public WeakReference<Activity> activityRef;
    public JsCallback listener;

    public RewardedAdLoader(WeakReference<Activity> activityRef, String adUnitId, String userId, String position, String extra, int count, JsCallback listener) {
        this.activityRef = activityRef;
        this.adUnitId = adUnitId;
        this.userId = userId;
        this.position = position;
        this.extra = extra;
        this.count = count;
        this.listener = listener;
    }

    public void load() {
        ApiV2.getInstance().rewardedAd(activityRef.get(), adUnitId, userId, position, extra, true, 0, new ZJRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull ZJRewardedAd ad) {
                Logger2.debug("H5Page", "onZjAdLoaded: " + adUnitId);
                // Two events go out on load, onZjAdLoaded and then onZjAdVideoCached, both before
                // show is attempted.
                listener.onEvent("onZjAdLoaded", "");
                listener.onEvent("onZjAdVideoCached", "");
                try {
                    ad.setAdInteractionListener(new ZJRewardedAdInteractionListener() {
                        @Override
                        public void onRewardedAdShow() {
                            listener.onEvent("onZjAdShow", "");
                        }

                        @Override
                        public void onRewardedAdShowError(int code, @NonNull String message) {
                            // A show error is reported but leaves the references in place; only
                            // close, a load error or a throwable clear them.
                            listener.onEvent("onZjAdError", message);
                        }

                        @Override
                        public void onRewardedAdClick() {
                            listener.onEvent("onZjAdClick", "");
                        }

                        @Override
                        public void onRewardVerify(@NonNull String transId) {
                            // The reward event carries adUnitId; the transaction id from the SDK
                            // is not passed on.
                            listener.onEvent("onZjAdReward", adUnitId);
                        }

                        @Override
                        public void onRewardedAdClose() {
                            listener.onEvent("onZjAdClose", "");
                            clearRefs();
                        }
                    });
                    ad.show(activityRef.get());
                } catch (Throwable t) {
                    Logger2.debug(t);
                    clearRefs();
                }
            }

            @Override
            public void onError(int code, @NonNull String message) {
                Logger2.debug("H5Page", "onZjAdError: " + code + " | " + message);
                listener.onEvent("onZjAdError", message);
                clearRefs();
            }
        }, count);
    }

    public final void clearRefs() {
        // An empty reference rather than null, so a later activityRef.get() yields null instead of
        // throwing.
        activityRef = new WeakReference<>(null);
        listener = null;
    }
}
