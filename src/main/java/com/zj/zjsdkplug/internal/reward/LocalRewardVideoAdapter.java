package com.zj.zjsdkplug.internal.reward;

public class LocalRewardVideoAdapter {
    public LocalRewardVideoAdapter(com.zj.zjsdkplug.internal.load.AdLoadListener p0, com.zj.zjsdkplug.internal.event.AdEventListener p1, java.lang.String p2, com.zj.zjsdkplug.internal.slot.AdSlot2 p3, com.zj.zjsdkplug.internal.model.RewardReportRequest p4) {
    }

}
