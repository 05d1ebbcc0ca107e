package com.zj.zjsdkplug.internal.vendor;

public class GoogleOaidProvider {
    public GoogleOaidProvider(android.content.Context p0) {
    }

}
