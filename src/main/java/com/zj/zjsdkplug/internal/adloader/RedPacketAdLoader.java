/*
 * Loads a red packet ad through RedAdProvider for the given user and shows it as soon as it loads.
 * Load, show, reward, error and close are forwarded to the page. The provider is kept in a field
 * because the load callback needs it to call showAd. Unlike the other loaders, this one never
 * clears its references; every field except provider is final.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdkplug.internal.ad3.RedAdProvider;
import com.zj.zjsdkplug.internal.jsbridge.JsCallback;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class RedPacketAdLoader {

    public final String adUnitId, userId;
    public final WeakReference<Activity> activityRef;
    public final JsCallback listener;
    public RedAdProvider provider;

    public RedPacketAdLoader(WeakReference<Activity> activityRef, String adUnitId, String userId, String userName, String extra, JsCallback listener) {
        this.activityRef = activityRef;
        this.adUnitId = adUnitId;
        this.userId = userId;
        this.listener = listener;
    }

    public void load() {
        // Assigned before loadAd is called, so callbacks triggered by loading find the provider
        // set.
        provider = new RedAdProvider(activityRef.get(), adUnitId, new ZjRedAdListener() {
            @Override
            public void onZjAdSuccess(String rewardValue) {
                // The reward value is wrapped in a one-key JSON string; for example "50" becomes
                // {"rewardAmount":"50"}.
                listener.onEvent("onZjAdReward", "{\"rewardAmount\":\"" + rewardValue + "\"}");
            }

            @Override
            public void onZjAdLoad() {
                Logger2.debug("H5Page", "onZjAdLoad: " + adUnitId);
                listener.onEvent("onZjAdLoad", "");
                provider.showAd();
            }

            @Override
            public void onZjAdShow() {
                listener.onEvent("onZjAdShow", "");
            }

            @Override
            public void onZjAdError(ZjAdError zjAdError) {
                Logger2.debug("H5Page", "onZjAdError: " + zjAdError.getErrorCode() + " | " + zjAdError.getErrorMsg());
                listener.onEvent("onZjAdError", zjAdError.getErrorMsg());
            }

            @Override
            public void onZjAdClose() {
                listener.onEvent("onZjAdClosed", "");
            }
        });
        provider.loadAd(userId);
    }

}
