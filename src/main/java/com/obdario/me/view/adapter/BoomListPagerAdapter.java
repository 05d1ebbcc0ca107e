/*
 * Supplies the pages and titles of a tabbed pager, with one BoomListFragment page for each
 * CustomTabItem.
 */
package com.obdario.me.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.obdario.me.view.fragment.BoomListFragment;
import com.obdario.view.pager.BaseFragmentPagerAdapter;

public class BoomListPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {


    public BoomListPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment generateFragment(int position, CustomTabItem item) {
        // Each page receives its tab's name under "KEY_TYPE"; the final argument is true only for
        // position 0.
        Bundle defaultBundle = new Bundle();
        defaultBundle.putString("KEY_TYPE", item.getName());
        return BasePagerFragment.newInstance(activity, BoomListFragment.class, defaultBundle, position == 0);
    }

    @Override
    public CharSequence getPageTitle(int position, CustomTabItem item) {
        return item.getTitle();
    }

}
