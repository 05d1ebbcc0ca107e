package com.zj.zjsdkplug.internal.q1;

public class AdRequestTracker {
    public AdRequestTracker(java.util.ArrayList<java.lang.String> p0) {
    }

}
