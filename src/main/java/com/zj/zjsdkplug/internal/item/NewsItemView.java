package com.zj.zjsdkplug.internal.item;

public class NewsItemView {
    public void bind(com.zj.zjsdkplug.internal.model.NewsItem p0) {}

    public void setOnClickListener(android.view.View.OnClickListener p0) {}

    public NewsItemView(android.content.Context p0) {
    }

}
