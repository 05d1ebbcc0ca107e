package com.zj.zjsdkplug.internal.model;

public class ReportData extends AdConfig{

    public int code;

    public Object data;

    public int count;

}
