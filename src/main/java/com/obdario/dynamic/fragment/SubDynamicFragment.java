/*
 * Shows the sub-types of one ranking type as tabs, each page being a DynamicListFragment. onCreate
 * copies the sub-types from the argument under DYNAMIC_TYPE_KEY into typeList and builds the pager
 * adapter over them. onCreateView then binds the pager and the tab indicator to that adapter.
 * Visibility changes of this fragment are passed on to the page currently shown.
 */
package com.obdario.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class SubDynamicFragment extends BasePagerFragment {
    /**
     * Argument key whose value is cast to RankingListType; its sub-types become the tabs.
     */
    public static final String DYNAMIC_TYPE_KEY = "key_dynamic_type";
    private ViewPager viewPager;
    private TabPageIndicator indicator;
    private SubDynamicPagerAdapter pagerAdapter;
    private List<RankingListType> typeList = new ArrayList<>();

    @Override
    public void onVisibleChanged(boolean isVisible, boolean init) {
        // With no sub-types there are no pages and nothing to notify.
        if(typeList.isEmpty()){
            return;
        }
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        // Only the current page hears the change, and only if it is resumed. It is cast to
        // BasePagerFragment.
        if(fragment.isResumed()){
            BasePagerFragment basePagerFragment = (BasePagerFragment) fragment;
            basePagerFragment.notifyVisibleChanged(init);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing value, or a null or empty sub-type list, leaves typeList empty and gives a
        // pager with no pages.
        RankingListType data = (RankingListType) getArguments().getSerializable(DYNAMIC_TYPE_KEY);
        if(data!=null){
            List<RankingListType> subrank = data.getSubrank();
            if(subrank!=null&&!subrank.isEmpty()){
                typeList.addAll(subrank);
            }
        }
        // Built once per fragment instance with the child fragment manager. Every view created in
        // onCreateView reuses it.
        pagerAdapter = new SubDynamicPagerAdapter(getActivity(), getChildFragmentManager());
        pagerAdapter.setTypeList(typeList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_sub_rank, container, false);
        viewPager = (ViewPager) contentView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        indicator = (TabPageIndicator) contentView.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // Page changes made through the indicator go to a RealVisibleOnPageChangeListener built
        // over the same adapter.
        indicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
        return contentView;
    }

    private static class SubDynamicPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {
        /**
         * This flag is static, so it is shared by every adapter of this class. Only the first
         * fragment generated in the process gets true as the last newInstance argument; every
         * later one gets false.
         */
        private static boolean firstCreated = false;

        public SubDynamicPagerAdapter(FragmentActivity activity, FragmentManager fm) {
            super(activity, fm);
        }
        @Override
        public Fragment generateFragment(int position, RankingListType rankingListType) {
            Bundle bundle = new Bundle();
            // The page learns its sub-type only through the name in this bundle.
            bundle.putString("dynamicTypeName", rankingListType.getName());
            if (!firstCreated) {
                firstCreated = true;
                return newInstance(activity, DynamicListFragment.class, bundle, true);
            } else {
                return newInstance(activity, DynamicListFragment.class, bundle, false);
            }
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType rankingListType) {
            // The tab label is the sub-type's title, while the page itself receives its name.
            return rankingListType.getTitle();
        }
    }
}
