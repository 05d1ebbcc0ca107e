// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.widget;

public class ZjFragmentPagerAdapter {
    public ZjFragmentPagerAdapter(java.lang.Object p0) {
    }

    public int absGetCount() { return 0; }

    public Object absGetItem(int position) { return null; }

    public CharSequence absGetPageTitle(int position) { return null; }

    public void absDestroyItem(android.view.ViewGroup container, int position, Object object) {}

}
