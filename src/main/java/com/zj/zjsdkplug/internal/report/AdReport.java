package com.zj.zjsdkplug.internal.report;

public class AdReport {
    public AdReport(java.lang.String p0, int p1, java.lang.String p2) {
    }

    public Object adId;

    public java.lang.String userId;

    public Object tradeId;

    public Object msel;


    public Object selection;

    public Object posId;

    public AdReport(java.lang.String p0, int p1, java.lang.Object p2) {
    }


}
