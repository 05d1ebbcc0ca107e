package com.zj.zjsdkplug.internal.vendor;

public class HuaweiOaidProvider {
    public HuaweiOaidProvider(android.content.Context p0) {
    }

}
