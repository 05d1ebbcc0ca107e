package com.zj.zjsdkplug.internal.contentvideo;

public class Platform1ContentVideoAdapter {
    public Platform1ContentVideoAdapter(com.zj.zjsdkplug.internal.bid.AbstractBidListener p0, com.zj.zjsdkplug.internal.slot.AdSlot2 p1) {
    }

}
