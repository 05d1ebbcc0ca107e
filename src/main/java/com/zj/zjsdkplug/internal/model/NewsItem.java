package com.zj.zjsdkplug.internal.model;

public class NewsItem {
    public NewsItem(org.json.JSONObject p0) {
    }

    public boolean isValid() { return false; }

    public String title;

    public String url;

}
