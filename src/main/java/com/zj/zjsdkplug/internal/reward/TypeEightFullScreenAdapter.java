package com.zj.zjsdkplug.internal.reward;

/**
 * The adapter of this network style. The plug-in holds no adapter for it, so the slot fails its
 * load at once and the placement goes on with its next slot.
 */
public class TypeEightFullScreenAdapter extends com.zj.zjsdkplug.internal.reward.AdBase {
    /**
     * The activity is not passed to the base.
     */
    public TypeEightFullScreenAdapter(android.app.Activity p0, com.zj.zjsdkplug.internal.load.AdLoadListener p1, com.zj.zjsdkplug.internal.event.AdEventListener p2, java.lang.String p3, com.zj.zjsdkplug.internal.slot.AdSlot2 p4, com.zj.zjsdkplug.internal.model.RewardReportRequest p5) {
        super(p1, p2, p3, p4, p5);
    }

    @Override
    public void loadAd() {
        // The error is reported before the listener hears of it, with the same code. With no
        // listener, only the report is made.
        com.zj.zjsdkplug.internal.report.AdReporter.report(adSlot, com.zj.zjsdkplug.internal.report.AdReporter.EVENT_ERROR, 992013, "style not supported");
        if (adRequest != null) {
            adRequest.onLoadFailed(adSlot, 992013, "SDK版本过低，不支持当前样式");
        }
    }


}
