package com.zj.zjsdkplug.internal.config;

public class AdSlot {
    public Object config;

    public Object id;

}
