/*
 * Serves ViewPager pages straight from the given list, casting the element at each position to
 * Fragment, so the list may hold only Fragment instances and its size sets the page count. The
 * default item ids and positions are kept, so pages are keyed by index.
 */
package com.obdario.nearby.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ListCardPagerAdapter extends FragmentPagerAdapter {

    private List<?> items;
    public ListCardPagerAdapter(FragmentManager fm, List<?> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //默认销毁相应的页面Item
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) items.get(position);
    }

}
