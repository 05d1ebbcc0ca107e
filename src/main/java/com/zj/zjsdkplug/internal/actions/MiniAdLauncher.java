/*
 * Shows a mini-program ad for a bridge action. On the UI thread it builds a MiniProgramAd, resets
 * its report state and loads it. Only errors reach the page, as event channel 7.
 */
package com.zj.zjsdkplug.internal.actions;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjMiniListener;
import com.zj.zjsdkplug.internal.ad3.AdLoader;
import com.zj.zjsdkplug.internal.ad3.MiniProgramAd;
import com.zj.zjsdkplug.internal.bridge.ActionParams;
import com.zj.zjsdkplug.internal.bridge.JsBridge;

public class MiniAdLauncher {
    public static void  showMiniAd(final JsBridge bridge, final ActionParams action) {
        // Does nothing when there is no activity or it is finishing, so no work is queued on an
        // activity that is going away.
        if (bridge.activity == null || bridge.activity.isFinishing()) return;
        bridge.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdLoader mini = new MiniProgramAd(bridge.activity, action.id, action.adId, new ZjMiniListener() {
                    @Override
                    public void onZjAdError(ZjAdError adError) {
                        bridge.dispatchEvent(7, JsBridge.buildErrorResult(1, adError));
                    }
                });
                mini.resetReportState();
                mini.load();
            }
        });

    }
}
