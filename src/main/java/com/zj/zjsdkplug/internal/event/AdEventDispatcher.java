package com.zj.zjsdkplug.internal.event;

public class AdEventDispatcher {
    public com.zj.zjsdkplug.internal.slot.AdSlot2 adSlot;

    public int dynamicBase;

    public int dynamicAmount;

}
