package com.zj.zjsdkplug.internal.rewarded;

public class RewardedAdapterFour {
    public RewardedAdapterFour(com.zj.zjsdkplug.internal.request.AdLoader.LoadListener<com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd> p0, java.lang.Object p1, com.zj.zjsdkplug.internal.slot.AdSlot2 p2, com.zj.zjsdkplug.internal.config.AdConfig p3) {
    }

}
