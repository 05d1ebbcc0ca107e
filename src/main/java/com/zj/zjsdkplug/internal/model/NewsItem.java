/*
 * Reads a news entry's title and url from JSON, and isValid accepts it only when both are
 * non-empty.
 */
package com.zj.zjsdkplug.internal.model;

import android.text.TextUtils;

import org.json.JSONObject;

/** one article of the news list */
public class NewsItem {
    public String title;

    public String url;

    public NewsItem(JSONObject obj) {
        title = obj.optString("title");
        url = obj.optString("url");
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
    }
}
