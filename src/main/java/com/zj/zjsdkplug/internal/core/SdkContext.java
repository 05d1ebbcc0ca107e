package com.zj.zjsdkplug.internal.core;

public class SdkContext {


    public static class Holder {
            public static Object getInstance() { return null; }
    }
}
