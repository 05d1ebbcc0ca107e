package com.zj.zjsdkplug.internal.config;

public class ConfigRepository {





    public static class HttpClientHolder {
    }


    public static class AdConfigManager {
    }
}
