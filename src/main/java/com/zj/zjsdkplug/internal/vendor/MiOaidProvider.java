package com.zj.zjsdkplug.internal.vendor;

public class MiOaidProvider {
    public MiOaidProvider(android.content.Context p0) {
    }

}
