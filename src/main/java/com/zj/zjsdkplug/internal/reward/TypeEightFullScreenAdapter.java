package com.zj.zjsdkplug.internal.reward;

/**
 * The adapter of this network style. The plug-in holds no adapter for it, so the slot fails its
 * load at once and the placement goes on with its next slot.
 */
public class TypeEightFullScreenAdapter extends com.zj.zjsdkplug.internal.reward.AdBase {
    public TypeEightFullScreenAdapter(android.app.Activity activity, com.zj.zjsdkplug.internal.load.AdLoadListener loadListener, com.zj.zjsdkplug.internal.event.AdEventListener eventListener, java.lang.String posId, com.zj.zjsdkplug.internal.slot.AdSlot2 adSlot, com.zj.zjsdkplug.internal.model.RewardReportRequest reportRequest) {
        super(loadListener, eventListener, posId, adSlot, reportRequest);
    }

    /**
     * The error event is reported first, so it is logged even without a request object. The load
     * then fails with the same code.
     */
    @Override
    public void loadAd() {
        com.zj.zjsdkplug.internal.report.AdReporter.report(adSlot, com.zj.zjsdkplug.internal.report.AdReporter.EVENT_ERROR, 992013, "style not supported");
        // Without a request object, only the report is sent.
        if (adRequest != null) {
            adRequest.onLoadFailed(adSlot, 992013, "SDK版本过低，不支持当前样式");
        }
    }


}
