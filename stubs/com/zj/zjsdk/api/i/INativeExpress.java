// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.i;

public interface INativeExpress {

    default com.zj.zjsdkplug.internal.bid.BidResultHandler createAd(com.zj.zjsdkplug.internal.slot.AdSlot2 adSlot, com.zj.zjsdkplug.internal.load.AdLoadListener loadListener) { return null; }

    default void loadAd(com.zj.zjsdk.ad.ZjSize size, boolean tolerateAllow, int position) { }
}
