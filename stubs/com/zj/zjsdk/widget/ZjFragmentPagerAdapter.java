// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.widget;

public class ZjFragmentPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public ZjFragmentPagerAdapter(java.lang.Object p0) {
    }

    public int absGetCount() { return 0; }

    public Object absGetItem(int position) { return null; }

    public CharSequence absGetPageTitle(int position) { return null; }

    public void absDestroyItem(android.view.ViewGroup container, int position, Object object) {}

    @Override
    public int getCount() { return absGetCount(); }

    @Override
    public CharSequence getPageTitle(int position) { return absGetPageTitle(position); }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) { return view == object; }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) { return absGetItem(position); }

    @Override
    public void destroyItem(android.view.ViewGroup container, int position, Object object) {
        absDestroyItem(container, position, object);
    }
}
