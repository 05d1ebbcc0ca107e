package com.obdario.view.pager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * Tells the page that the pager really brings into view (not the ones kept aside) that it is shown.
 */
public class RealVisibleOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private final BaseFragmentPagerAdapter<?> adapter;

    private int currentPosition;

    public RealVisibleOnPageChangeListener(BaseFragmentPagerAdapter<?> adapter) {
        this(adapter, 0);
    }

    /**
     * @param selectItem the page shown first, which loads by itself
     */
    public RealVisibleOnPageChangeListener(BaseFragmentPagerAdapter<?> adapter, int selectItem) {
        this.adapter = adapter;
        // The first page counts as current, so no dispatch is sent for it; it has to load through
        // autoLoad.
        this.currentPosition = selectItem;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Repeated selections and positions outside the adapter are ignored.
        if (position == currentPosition || position < 0 || position >= adapter.getCount()) {
            return;
        }
        currentPosition = position;
        // getItem returns the stored fragment rather than a new one, so the call reaches the page
        // that is in the list.
        Fragment fragment = adapter.getItem(position);
        // Pages not based on BasePagerFragment get no visibility call.
        if (fragment instanceof BasePagerFragment) {
            ((BasePagerFragment) fragment).dispatchVisible();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
