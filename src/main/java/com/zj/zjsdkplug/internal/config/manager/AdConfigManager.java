package com.zj.zjsdkplug.internal.config.manager;

public class AdConfigManager {
    public static Object getInstance() { return null; }

}
