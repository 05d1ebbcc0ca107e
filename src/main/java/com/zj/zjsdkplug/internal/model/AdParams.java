package com.zj.zjsdkplug.internal.model;

public class AdParams {
    public int getInt(java.lang.String p0, int p1) { return 0; }

    public Object getString(java.lang.String p0, java.lang.String p1) { return null; }

    public com.zj.zjsdkplug.internal.model.AdParams get(int p0) { return null; }

    public com.zj.zjsdkplug.internal.model.AdParams sources;

    public com.zj.zjsdkplug.internal.model.AdParams params;

    public AdParams(org.json.JSONObject p0) {
    }

}
