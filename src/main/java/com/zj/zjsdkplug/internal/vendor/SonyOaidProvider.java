package com.zj.zjsdkplug.internal.vendor;

public class SonyOaidProvider {
    public SonyOaidProvider(android.content.Context p0) {
    }

}
