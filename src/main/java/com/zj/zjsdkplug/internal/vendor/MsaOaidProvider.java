package com.zj.zjsdkplug.internal.vendor;

public class MsaOaidProvider {
    public MsaOaidProvider(android.content.Context p0) {
    }

    public boolean isSupported() { return false; }

}
