package com.zj.zjsdkplug.internal.config;

public class AdLoadConfig {
    public boolean muted;

}
