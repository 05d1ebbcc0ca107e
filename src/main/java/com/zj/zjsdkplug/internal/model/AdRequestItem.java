package com.zj.zjsdkplug.internal.model;

public class AdRequestItem {
    public int ratio;

    public Object slots;

    public Object timeout;

    public Object priority;

    public Object price;

    public Object showGenre;

    public Object tiers;

    public Object mode;

}
