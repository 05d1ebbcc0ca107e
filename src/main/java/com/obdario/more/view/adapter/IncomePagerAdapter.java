/*
 * Supplies the income pager with one IncomeExchangeFragment page per CustomTabItem, passing each
 * tab's name to its fragment and using the tab's title as the page title.
 */
package com.obdario.more.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.obdario.more.view.fragment.IncomeExchangeFragment;

public class IncomePagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {
    public IncomePagerAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    public BaseCommonFragment generateFragment(int position, CustomTabItem entity) {
        // The fragment learns which tab it belongs to only through this bundle, keyed by
        // "KEY_TYPE", so two tabs with the same name get identical arguments.
        Bundle b = new Bundle();
        b.putString("KEY_TYPE", entity.getName());

        // The final flag is true only for position 0, so only the first tab's page is created with
        // it set.
        return BasePagerFragment.newInstance(
                mContext,
                IncomeExchangeFragment.class,
                b,
                position == 0);
    }

    @Override
    public CharSequence getPageTitle(int position, CustomTabItem t) {
        return t.getTitle();
    }
}
