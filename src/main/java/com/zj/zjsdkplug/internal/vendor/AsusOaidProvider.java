package com.zj.zjsdkplug.internal.vendor;

public class AsusOaidProvider {
    public AsusOaidProvider(android.content.Context p0) {
    }

}
