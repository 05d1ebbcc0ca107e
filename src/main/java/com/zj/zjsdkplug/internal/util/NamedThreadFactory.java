package com.zj.zjsdkplug.internal.util;

public class NamedThreadFactory {
    public NamedThreadFactory(java.lang.String p0) {
    }

}
