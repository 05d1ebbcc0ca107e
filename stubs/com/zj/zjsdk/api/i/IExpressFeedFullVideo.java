// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.i;

public interface IExpressFeedFullVideo {

    default void loadAd(com.zj.zjsdk.ad.ZjSize expectedSize, int loadVideoCount) { }

    default com.zj.zjsdkplug.internal.bid.BidResultHandler createAdapter(com.zj.zjsdkplug.internal.slot.AdSlot2 adSlotItem, com.zj.zjsdkplug.internal.coordinator.AdLoadCoordinator coordinator) { return null; }
}
