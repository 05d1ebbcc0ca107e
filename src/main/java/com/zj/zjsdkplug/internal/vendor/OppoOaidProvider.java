package com.zj.zjsdkplug.internal.vendor;

public class OppoOaidProvider {
    public OppoOaidProvider(android.content.Context p0) {
    }

}
