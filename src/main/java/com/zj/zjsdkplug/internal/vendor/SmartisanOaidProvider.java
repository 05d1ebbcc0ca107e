package com.zj.zjsdkplug.internal.vendor;

public class SmartisanOaidProvider {
    public SmartisanOaidProvider(android.content.Context p0) {
    }

}
