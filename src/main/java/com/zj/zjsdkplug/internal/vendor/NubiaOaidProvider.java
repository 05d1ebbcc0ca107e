package com.zj.zjsdkplug.internal.vendor;

public class NubiaOaidProvider {
    public NubiaOaidProvider(android.content.Context p0) {
    }

    public boolean isSupported() { return false; }

}
