package com.zj.zjsdkplug.internal.base;

public class OaidProvider {
    public boolean isSupported() { return false; }

    public String getName() { return null; }

    public Object getOAID() { return null; }

}
