package com.zj.zjsdkplug.internal.vendor;

public class VivoOaidProvider {
    public VivoOaidProvider(android.content.Context p0) {
    }

}
