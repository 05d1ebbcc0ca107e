package com.zj.zjsdkplug.internal.news.request;

public class AdRequestHolder {


    public Object appId;

    public com.zj.zjsdkplug.internal.news.request.AdRequestHolder.AdActionListener controller;

    public int mode;

    public java.lang.String category;

    public java.lang.String style;

    public java.lang.String theme;

    public boolean listener;


    public static class AdActionListener {
    }

}
