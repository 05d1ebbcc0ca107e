package com.zj.zjsdkplug.internal.rewarded;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * A rewarded style of this network that the plug-in holds no adapter for: the slot fails its
 * load at once and the placement goes on with its next slot.
 */
public class RewardedAdapterSix extends BaseRewardedAd {

    public RewardedAdapterSix(AdLoader.LoadListener<ZJRewardedAd> callback, String placementId, AdSlot2 slot, AdConfig config) {
        super(callback, placementId, slot, config);
    }

    /**
     * Always false, so this ad is never taken as ready to show.
     */
    @Override
    public boolean checkAdValidity() {
        return false;
    }

    /**
     * The error is reported before the callback fails with the same code. With no callback, only
     * the report is made.
     */
    @Override
    public void loadAd() {
        AdReporter.report(adConfig, AdReporter.EVENT_ERROR, 992013, "style not supported");
        if (loadCallback != null) {
            loadCallback.onFailed(this, 992013, "SDK版本过低，不支持当前样式");
        }
    }
}
