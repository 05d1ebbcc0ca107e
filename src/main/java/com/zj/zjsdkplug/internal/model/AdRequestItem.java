package com.zj.zjsdkplug.internal.model;

public class AdRequestItem {
    public int ratio;

    public Object slots;

    public Object timeout;

    public Object priority;

}
