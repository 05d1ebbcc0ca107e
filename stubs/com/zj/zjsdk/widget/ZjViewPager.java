// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.widget;

public class ZjViewPager {
    public ZjViewPager(android.content.Context p0) {
    }

    public Object setId(int p0) { return null; }

    public void setLayoutParams(android.widget.LinearLayout.LayoutParams p0) {}

    public void setBackgroundColor(int p0) {}

    public void setAdapter(com.zj.zjsdk.widget.ZjFragmentPagerAdapter p0) {}

}
