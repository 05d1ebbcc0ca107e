/*
 * Builds one PointListFragment page for each tab item and passes the tab's name in the fragment
 * arguments under "KEY_TYPE". The tab's title becomes the page title.
 */
package com.obdario.me.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.obdario.me.view.fragment.PointListFragment;

public class PointListPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {
    public PointListPagerAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    public BaseCommonFragment generateFragment(int position, CustomTabItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TYPE", item.getName());
        // The last argument is true only for position 0 and false for every other page.
        return BasePagerFragment.newInstance(mContext, PointListFragment.class, bundle, position == 0);
    }

    @Override
    public CharSequence getPageTitle(int position, CustomTabItem item) {
        return item.getTitle();
    }
}
