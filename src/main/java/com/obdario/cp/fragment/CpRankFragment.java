/*
 * Shows a ranking type's sub-rankings as a tab strip above a ViewPager, with one
 * CpRankChildFragment per sub-ranking. onCreate reads the ranking data and an optional child tab
 * name to preselect from the arguments. onCreateView inflates the layout once, links tab clicks
 * and page swipes so each moves the other, builds the tab items and installs the pager adapter.
 * Refresh events with key "cp_EVENT_CODE_010" arrive on the main thread. When such an event's
 * parent type equals this fragment's rankName, it switches between showing the tabs and pager and
 * showing the empty view.
 */
package com.obdario.cp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.rensavio.obdario.commonlibrary.view.tablayout.TabSelectLayout;
import com.obdario.R;
import com.obdario.cp.bean.CpRankTypeRefresh;
import com.obdario.cp.view.CpRankEmptyView;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class CpRankFragment extends BasePagerFragment {

    private ViewPager viewPager;
    private TabSelectLayout tabSelectLayout;
    /**
     * 当前所选的排行榜小类
     */
    private int selectedTabIndex = 0;
    /**
     * Sub-ranking name to preselect, read from KEY_RANK_TAB_NAME_OF_CHILD; createTabItems compares
     * it with each RankingListType name to choose selectedTabIndex.
     */
    private String childTabName;
    private CpRankEmptyView emptyView;
    /**
     * 选择类型tab
     */
    private List<RankingListType> subRankList;

    /**
     * Parent ranking name. It is passed to every child page as KEY_RANK_TYPE and compared with the
     * parentType of refresh events.
     */
    private String rankName;

    /**
     * Builds each page from its CustomTabItem. The tab's name becomes KEY_RANK_TYPE_SUB and the
     * parent rankType becomes KEY_RANK_TYPE.
     */
    private static class CpRankPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {
        String rankType;

        CpRankPagerAdapter(FragmentActivity context, String type, FragmentManager fm) {
            super(context, fm);
            rankType = type;
        }

        @Override
        public Fragment generateFragment(int position, CustomTabItem tabItem) {
            Bundle args = new Bundle();
            args.putString("KEY_RANK_TYPE_SUB", tabItem.getName());
            args.putString("KEY_RANK_TYPE", rankType);
            // Only position 0 is created as user-visible, even when selectedTabIndex points to a
            // later tab.
            boolean userVisible = position == 0;
            return BasePagerFragment.newInstance(activity, CpRankChildFragment.class, args, userVisible);
        }

        @Override
        public CharSequence getPageTitle(int position, CustomTabItem tabItem) {
            return tabItem.getTitle();
        }
    }

    private void initViewTabLayout(View rootView) {
        emptyView = rootView.findViewById(R.id.cp_rank_empty);
        tabSelectLayout = rootView.findViewById(R.id.selectLayout);
        tabSelectLayout.setLineDrawable(R.drawable.common_line_white_verticle);
        tabSelectLayout.setTabSelectedListener(new TabSelectLayout.TabSelectListener() {
            @Override
            public void onTabSelected(CustomTabItemView tabView) {

            }

            @Override
            public void onTabUnselected(CustomTabItemView tabView) {

            }

            @Override
            public void onTabClick(CustomTabItemView tabView, int position) {
                // Tab clicks move the pager and onPageSelected below moves the tab highlight, so
                // tabs and pages stay in step in both directions.
                viewPager.setCurrentItem(position);
            }
        });
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabSelectLayout.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置排行榜小类
     */
    private List<CustomTabItem> createTabItems() {
        // A null or empty list becomes an empty list, so the loop runs zero times and showTabs
        // returns before setting any adapter.
        if (ObjectChecks.isEmpty(subRankList)) {
            subRankList = new ArrayList<>();
        }
        List<CustomTabItem> typeList = new ArrayList<>();
        for (int i = 0; i < subRankList.size(); i++) {
            CustomTabItem item = new CustomTabItem(subRankList.get(i).getTitle());
            item.setName(subRankList.get(i).getName());
            // For sub-ranking names [a, b, c] and childTabName "b", selectedTabIndex becomes 1.
            // With duplicate names the last match wins, and with no match the index keeps its
            // previous value, initially 0.
            if (TextUtils.equals(childTabName, subRankList.get(i).getName())) {
                selectedTabIndex = i;
            }
            typeList.add(item);
        }
        return typeList;
    }

    @Override
    public void onVisibleChanged(boolean isVisible, boolean isResume) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null ) {
            childTabName = getArguments().getString("KEY_RANK_TAB_NAME_OF_CHILD");
            // When KEY_RANK_DATA is absent, subRankList and rankName stay null. A null rankName
            // means no refresh event can ever match in updateEmptyState.
            RankingListType cpRankType = (RankingListType) getArguments().getSerializable("KEY_RANK_DATA");
            if (cpRankType != null) {
                subRankList = cpRankType.getSubrank();
                rankName = cpRankType.getName();
            }
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once. When the fragment's view is recreated, the cached view
        // is detached from its old parent first, because a view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_cp_base_rank_index, container, false);
            // viewPager must be assigned before initViewTabLayout, which registers a page listener
            // on it.
            viewPager = (ViewPager) mRootView.findViewById(com.zq.ms.R.id.viewPager);
            initViewTabLayout(mRootView);
            showTabs(createTabItems());
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> message) {
        // The base class handles the message first; this fragment then reacts only to the
        // rank-type refresh key with a CpRankTypeRefresh value.
        super.onMessageEvent(message);
        if ("cp_EVENT_CODE_010".equals(message.getKey())) {
            if (message.getValue() instanceof CpRankTypeRefresh) {
                CpRankTypeRefresh refresh = (CpRankTypeRefresh) message.getValue();
                updateEmptyState(refresh.isShow(), refresh.getParentType(), refresh.getTipsContent());
            }
        }
    }

    private void showTabs(List<CustomTabItem> typeList) {
        if (ObjectChecks.isEmpty(typeList)) {
            return;
        }

        // rankName may be null here if the arguments carried no ranking data.
        CpRankPagerAdapter pagerAdapter = new CpRankPagerAdapter(getActivity(), rankName, getChildFragmentManager());
        pagerAdapter.setTypeList(typeList);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip and the pager both start at selectedTabIndex, so the preselected child tab
        // is what the user sees first.
        tabSelectLayout.setTabItems(typeList, selectedTabIndex);
        viewPager.setCurrentItem(selectedTabIndex);
    }

    private void updateEmptyState(boolean isShow, String parentType, String tipsContent) {
        // 判断是否是同一个父类
        if (StringUtils2.isNotEmpty(rankName) && rankName.equals(parentType)) {
            // isShow true shows the tabs and pager and hides the empty view; false does the
            // reverse and shows tipsContent in the empty view.
            tabSelectLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            emptyView.setEmptyText(tipsContent);
            emptyView.setVisibility(isShow ? View.GONE : View.VISIBLE);
            viewPager.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
