/*
 * Starts an interstitial load through ApiV2. The flag picks the event channel, 2 when true and 3
 * when false, which is used for every event of that ad.
 */
package com.zj.zjsdkplug.internal.actions;

import com.zj.zjsdkplug.ApiV2;
import com.zj.zjsdkplug.internal.bridge.ActionParams;
import com.zj.zjsdkplug.internal.bridge.JsBridge;

public class InterstitialAction {

    public static void loadInterstitial(JsBridge bridge, ActionParams params, boolean flag) {
        int evtType = flag ? 2 : 3;
        ApiV2.getInstance().interstitialAd(bridge.activity, params.posId, params.userId, params.extra, params.option, new InterstitialLoadListener(bridge, evtType));
    }
}
