package com.zj.zjsdkplug.internal.cache;

public class LoadTask {
    public LoadTask(java.lang.String p0, java.lang.Object p1, boolean p2) {
    }

}
