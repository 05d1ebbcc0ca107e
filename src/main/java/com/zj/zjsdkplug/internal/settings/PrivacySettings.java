package com.zj.zjsdkplug.internal.settings;

public class PrivacySettings {


    public static class SingletonHolder {
    }
}
