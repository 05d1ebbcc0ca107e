package com.zj.zjsdkplug.internal.vendor;

public class LenovoOaidProvider {
    public LenovoOaidProvider(android.content.Context p0) {
    }

}
