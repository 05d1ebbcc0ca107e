package com.zj.zjsdkplug.internal.deviceinfo;

public class DeviceInfoHolder {


    public static class Companion {
            public static Object getInstance() { return null; }
    }
}
