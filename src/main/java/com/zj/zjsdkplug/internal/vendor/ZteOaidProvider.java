package com.zj.zjsdkplug.internal.vendor;

public class ZteOaidProvider {
    public ZteOaidProvider(android.content.Context p0) {
    }

}
