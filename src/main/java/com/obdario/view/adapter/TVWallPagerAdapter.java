/*
 * Builds one TVWallListFragment page per title menu entry. The entry's name goes into the fragment
 * arguments under KEY_TYPE, and its title is shown as the page title.
 */
package com.obdario.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.obdario.view.fragment.TVWallListFragment;
import com.obdario.view.model.bean.TVWallBean;

public class TVWallPagerAdapter extends BaseFragmentPagerAdapter<TVWallBean.TitleMenuBean> {

    public TVWallPagerAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    public BaseCommonFragment generateFragment(int i, TVWallBean.TitleMenuBean titleMenuBean) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TYPE", titleMenuBean.getName());
        // The last argument is true only for the page at index 0.
        return BasePagerFragment.newInstance(mContext, TVWallListFragment.class, bundle, i == 0);
    }

    @Override
    public CharSequence getPageTitle(int position, TVWallBean.TitleMenuBean item) {
        return item.getTitle();
    }
}
