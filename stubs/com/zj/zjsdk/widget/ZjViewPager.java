// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.widget;

public class ZjViewPager extends androidx.viewpager.widget.ViewPager {
    public ZjViewPager(android.content.Context p0) {
        super(p0);
    }

    public void setAdapter(com.zj.zjsdk.widget.ZjFragmentPagerAdapter p0) {
        super.setAdapter(p0);
    }

}
