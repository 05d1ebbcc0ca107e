/*
 * Loads a rewarded ad through ApiV2 and shows it as soon as it has loaded. Each lifecycle step
 * goes to the page as an event on channel 1. Loading is asynchronous, so the return value only
 * says whether the request was started.
 */
package com.zj.zjsdkplug.internal.actions;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdkplug.ApiV2;
import com.zj.zjsdkplug.internal.bridge.ActionParams;
import com.zj.zjsdkplug.internal.bridge.JsBridge;
import com.zj.zjsdkplug.internal.util.Logger2;

public class RewardedAdLoader {
    public static int loadRewardedAd(final JsBridge bridge, ActionParams params) {
        // An empty or null ad slot id returns 5 with no request; otherwise the method returns 0
        // right after the request is made, before any result.
        if (TextUtils.isEmpty(params.adId)) {
            return 5;
        }
        ApiV2.getInstance().rewardedAd(bridge.activity, params.id, params.adId, params.type, params.extra, params.loadOption, new ZJRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull ZJRewardedAd zjRewardedAd) {
                // Event codes on channel 1: 2 loaded, 3 shown, 4 clicked, 7 closed, 6 reward
                // verified with its verify string, and 1 for load or show errors carrying the SDK
                // code and message.
                bridge.dispatchEvent(1, JsBridge.buildEvent(2));
                try {
                    // The listener is set first, then the ad is shown at once on the bridge's
                    // activity. An exception from either step is only logged, so the page gets no
                    // error event for it.
                    zjRewardedAd.setAdInteractionListener(new ZJRewardedAdInteractionListener() {
                        @Override
                        public void onRewardedAdShow() {
                            bridge.dispatchEvent(1, JsBridge.buildEvent(3));
                        }

                        @Override
                        public void onRewardedAdClose() {
                            bridge.dispatchEvent(1, JsBridge.buildEvent(7));
                        }

                        @Override
                        public void onRewardVerify(@NonNull String stringVerify) {
                            bridge.dispatchEvent(1, JsBridge.buildResult(6, 0, stringVerify));
                        }

                        @Override
                        public void onRewardedAdShowError(int code, @NonNull String message) {
                            bridge.dispatchEvent(1, JsBridge.buildResult(1, code, message));
                        }

                        @Override
                        public void onRewardedAdClick() {
                            bridge.dispatchEvent(1, JsBridge.buildEvent(4));
                        }
                    });
                    zjRewardedAd.show(bridge.activity);
                } catch (Throwable th) {
                    Logger2.printError(th);
                }
            }

            @Override
            public void onError(int code, @NonNull String message) {
                // A load failure uses the same result code 1 as a show error, so the page can tell
                // them apart only by the SDK code and message.
                bridge.dispatchEvent(1, JsBridge.buildResult(1, code, message));
            }
        });
        return 0;
    }
}
