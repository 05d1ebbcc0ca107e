package com.zj.zjsdkplug.internal.vendor;

public class MeizuOaidProvider {
    public MeizuOaidProvider(android.content.Context p0) {
    }

}
