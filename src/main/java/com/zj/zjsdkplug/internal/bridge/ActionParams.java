package com.zj.zjsdkplug.internal.bridge;

public class ActionParams {
    public ActionParams(java.lang.String p0) {
    }

    public Object adUnitId;

    public boolean remove;

    public boolean hide;

    public Object width;

    public Object height;

    public Object marginLeft;

    public Object marginTop;

    public Object posId;

    public Object userId;

    public Object extra;

    public Object option;

    public Object id;

    public Object adId;

    public Object leftMargin;

    public Object topMargin;

    public java.lang.String type;

    public Object loadOption;

}
