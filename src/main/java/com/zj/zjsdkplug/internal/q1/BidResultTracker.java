package com.zj.zjsdkplug.internal.q1;

public class BidResultTracker {
    public BidResultTracker(java.util.ArrayList<java.lang.String> p0) {
    }

}
