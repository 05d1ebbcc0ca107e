/*
 * Stand-in for an incentive-ad SDK (com.syzj), which no registry serves; an ad network, not
 * rebuilt: there is no ad server here, so every request is answered "no ad".
 */
package com.syzj.views;

import com.syzj.open.AdManager;

public final class JjSdk {

    /** Error code of a request that found no ad. */
    public static final int NO_AD = -1;

    private JjSdk() {
    }

    /** Nothing to start: there is no ad network here. */
    public static void init(android.content.Context context, String appId) {
    }

    public static void requestIncentiveAd(String posId, AdManager.IncentiveAdListener listener) {
        listener.onError(NO_AD, "no ad for " + posId + ": the ad network is not part of this build");
    }

    public static void requestIncentiveAd(String posId, Object extra, AdManager.IncentiveAdListener listener) {
        requestIncentiveAd(posId, listener);
    }

    /** Version of this stand-in. */
    public static String getJjSdkVer() {
        return "stand-in";
    }
}
