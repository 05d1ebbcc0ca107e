/*
 * Backs a ViewPager with one prebuilt fragment per data item. setTypeList takes the data, builds a
 * fragment for each entry through the subclass's generateFragment, and getCount, getItem and
 * getPageTitle then read both lists by position. Subclasses supply only fragment creation and
 * titles; the core pager methods are final.
 */
package com.rensavio.obdario.commonlibrary.view.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentPagerAdapter<DATA> extends FragmentPagerAdapter {

    protected FragmentActivity mContext;

    /**
     * Both lists start empty, and after setTypeList they have equal length, which getItem and
     * getPageTitle rely on when indexing by position.
     */
    private List<DATA> mDataList;

    private List<BaseCommonFragment> mFragmentList;

    private FragmentManager mFragmentManager;
    /**
     * Only stored and returned; nothing in this class reads it while building fragments.
     */
    private int mAutoLoadPosition;

    public BaseFragmentPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity.getSupportFragmentManager());
        mContext = fragmentActivity;
        mFragmentManager = fragmentActivity.getSupportFragmentManager();
        mDataList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
    }

    public BaseFragmentPagerAdapter(FragmentActivity fragmentActivity, FragmentManager fm) {
        super(fm);
        mContext = fragmentActivity;
        mFragmentManager = fm;
        mDataList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
    }

    public int getAutoLoadPosition() {
        return mAutoLoadPosition;
    }

    @Override
    public final int getCount() {
        return mDataList.size();
    }

    public DATA getData(int pos) {
        return mDataList.get(pos);
    }

    @Override
    public final Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return getPageTitle(position, mDataList.get(position));
    }

    public List<DATA> getTypeList() {
        return mDataList;
    }

    public void setAutoLoadPosition(int autoLoadPosition) {
        this.mAutoLoadPosition = autoLoadPosition;
    }

    public void setTypeList(List<DATA> typeList) {
        // Old fragments are removed from the manager first, so FragmentPagerAdapter, which looks
        // fragments up by tag before calling getItem, does not reattach instances from the
        // previous list.
        for (BaseCommonFragment fragment : mFragmentList) {
            if (fragment.isAdded()) {
                mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        mFragmentList.clear();

        if (typeList == null) {
            mDataList.clear();
        } else {
            // The caller's list is kept as is, not copied.
            mDataList = typeList;
            for (int i = 0; i < mDataList.size(); i++) {
                mFragmentList.add(generateFragment(i, mDataList.get(i)));
            }
        }
    }

    public abstract BaseCommonFragment generateFragment(int position, DATA type);

    public abstract CharSequence getPageTitle(int position, DATA type);
}
