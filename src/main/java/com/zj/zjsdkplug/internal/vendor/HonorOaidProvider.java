package com.zj.zjsdkplug.internal.vendor;

public class HonorOaidProvider {
    public HonorOaidProvider(android.content.Context p0) {
    }

}
