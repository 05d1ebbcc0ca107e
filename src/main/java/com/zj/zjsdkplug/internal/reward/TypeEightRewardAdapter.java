package com.zj.zjsdkplug.internal.reward;

public class TypeEightRewardAdapter {
    public TypeEightRewardAdapter(android.app.Activity p0, com.zj.zjsdkplug.internal.load.AdLoadListener p1, com.zj.zjsdkplug.internal.event.AdEventListener p2, java.lang.String p3, com.zj.zjsdkplug.internal.slot.AdSlot2 p4, com.zj.zjsdkplug.internal.model.RewardReportRequest p5) {
    }

}
