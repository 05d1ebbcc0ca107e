package com.zj.zjsdkplug.internal.widget;

public class AdTabLayout {
    public AdTabLayout(android.content.Context p0) {
    }

    public void setLayoutParams(android.widget.LinearLayout.LayoutParams p0) {}

    public void setBackgroundColor(int p0) {}

    public void setupWithViewPager(com.zj.zjsdk.widget.ZjViewPager p0) {}

    public void setVisibility(int p0) {}

}
