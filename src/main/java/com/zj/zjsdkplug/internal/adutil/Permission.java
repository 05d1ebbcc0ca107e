package com.zj.zjsdkplug.internal.adutil;

public class Permission {
    public Permission(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3) {
    }

}
