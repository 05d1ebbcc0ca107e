package com.zj.zjsdkplug.internal.vendor;

public class SamsungOaidProvider {
    public SamsungOaidProvider(android.content.Context p0) {
    }

}
