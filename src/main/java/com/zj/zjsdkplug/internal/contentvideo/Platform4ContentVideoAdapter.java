package com.zj.zjsdkplug.internal.contentvideo;

public class Platform4ContentVideoAdapter {
    public Platform4ContentVideoAdapter(com.zj.zjsdkplug.internal.bid.AbstractBidListener p0, com.zj.zjsdkplug.internal.slot.AdSlot2 p1) {
    }

}
