package com.zj.zjsdkplug.internal.model;

public class AdRequestParams {
    public Object maxCount;

    public Object size;

    public Object layoutParams;

    public boolean interval;

}
