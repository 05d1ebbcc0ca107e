/*
 * Builds the pages of the visitor screen from CustomTabItem entries. A tab named "visitme" gets
 * VisitMeFragmentNew and every other tab gets MyVisitFragmentNew. Each fragment receives the tab
 * name under KEY_TYPE, and the tab title becomes the page title.
 */
package com.obdario.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.obdario.me.fragment.MyVisitFragmentNew;
import com.obdario.me.fragment.VisitMeFragmentNew;

public class VisitorFragmentPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {
    public VisitorFragmentPagerAdapter(FragmentActivity context) {
        super(context);
    }

    /**
     * Passes a specific FragmentManager through to the base adapter instead of using the default
     * the other constructor gives.
     */
    public VisitorFragmentPagerAdapter(FragmentActivity context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }


    @Override
    public BaseCommonFragment generateFragment(int i, CustomTabItem titleMenuBean) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TYPE", titleMenuBean.getName());
        Class fragment;
        // Only the exact name "visitme" selects VisitMeFragmentNew. Any other name, null included,
        // falls to MyVisitFragmentNew.
        if ("visitme".equals(titleMenuBean.getName()))
            fragment = VisitMeFragmentNew.class;
        else
            fragment = MyVisitFragmentNew.class;

        // The last argument is true only for the page at index 0.
        return BasePagerFragment.newInstance(mContext, fragment, bundle, i == 0);
    }

    @Override
    public CharSequence getPageTitle(int position, CustomTabItem item) {
        // A null tab item gives an empty title instead of a NullPointerException.
        if (item != null) {
            return item.getTitle();
        } else {
            return "";
        }
    }
}
