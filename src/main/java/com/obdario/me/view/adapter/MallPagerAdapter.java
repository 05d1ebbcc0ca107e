/*
 * Builds one MallFragment page per tag, passing the tag's type under "KEY_TYPE" in its arguments,
 * and uses the tag's title as the page title. Only the page at position 0 is created with true as
 * the last argument to BasePagerFragment.newInstance.
 */
package com.obdario.me.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.obdario.me.model.bean.MallBean;
import com.obdario.me.view.fragment.MallFragment;

public class MallPagerAdapter extends BaseFragmentPagerAdapter<MallBean.DataBean.TagListBean> {


    public MallPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseCommonFragment generateFragment(int position, MallBean.DataBean.TagListBean item) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TYPE", item.getType());
        return BasePagerFragment.newInstance(mContext, MallFragment.class, bundle, position==0);
    }

    @Override
    public CharSequence getPageTitle(int position, MallBean.DataBean.TagListBean item) {
        return item.getTitle();
    }
}
