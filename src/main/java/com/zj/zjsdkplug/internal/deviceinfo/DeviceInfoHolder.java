package com.zj.zjsdkplug.internal.deviceinfo;

public class DeviceInfoHolder {


    public static class Companion {
    }
}
