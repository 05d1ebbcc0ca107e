/*
 * Builds a FragmentStatePagerAdapter from a list of data items, like BaseFragmentPagerAdapter but
 * with no item-id generation. setTypeList removes old fragments, generates one per item and
 * notifies. getItemPosition returns POSITION_NONE for fragments no longer in the list, so their
 * pages are dropped.
 */
package com.obdario.view.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One generated page fragment per data item, kept in step with the data list.
 */
public abstract class BaseFragmentStatePagerAdapter<DATA> extends FragmentStatePagerAdapter {

    /**
     * activity, mContext and context all get the same instance in the constructor.
     */
    protected FragmentActivity activity;

    protected FragmentActivity mContext;

    protected FragmentActivity context;

    private final FragmentManager fragmentManager;

    private List<DATA> dataList = new ArrayList<>();

    private final List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Only stored here; nothing in this class reads it.
     */
    private int autoLoadPosition;

    public BaseFragmentStatePagerAdapter(FragmentActivity activity) {
        this(activity, activity.getSupportFragmentManager());
    }

    public BaseFragmentStatePagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.mContext = activity;
        this.context = activity;
        this.fragmentManager = fm;
    }

    public int getAutoLoadPosition() {
        return autoLoadPosition;
    }

    public void setAutoLoadPosition(int autoLoadPosition) {
        this.autoLoadPosition = autoLoadPosition;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public DATA getData(int position) {
        return dataList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt fragment instead of creating one; the fragment list is only rebuilt
        // by setTypeList.
        return fragmentList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragmentList.indexOf(object);
        // A fragment not found in fragmentList, such as one removed by setTypeList, reports
        // POSITION_NONE and its page is destroyed.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPageTitle(position, dataList.get(position));
    }

    public void setTypeList(List<DATA> typeList) {
        for (Fragment fragment : fragmentList) {
            // Only fragments that are added are removed. commitAllowingStateLoss lets this run
            // after the state was saved, but then the removal is not in that saved state.
            if (fragment.isAdded()) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        fragmentList.clear();
        // A null list becomes empty, giving zero pages. A non-null list is kept by reference, so
        // the caller's later changes to it show through getData.
        dataList = typeList == null ? new ArrayList<DATA>() : typeList;
        for (int i = 0; i < dataList.size(); i++) {
            fragmentList.add(generateFragment(i, dataList.get(i)));
        }
        notifyDataSetChanged();
    }

    public abstract Fragment generateFragment(int position, DATA data);

    public abstract CharSequence getPageTitle(int position, DATA data);
}
