package com.zj.zjsdkplug.internal.adapter;

public class AdInstance<T> {
    public Object getAd() { return null; }

    public boolean isValid() { return false; }

    public com.zj.zjsdkplug.internal.slot.AdSlot2 getSlot() { return null; }

    public void loadAd() {}

}
