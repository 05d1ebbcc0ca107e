/*
 * Hosts a tab strip and a ViewPager of child ranking pages for one parent rank type. onCreate
 * reads the parent type, a preferred child tab name and the sub-rank list from the arguments.
 * onCreateView then builds the tabs once and starts on the index whose name matches the child tab
 * name. Tab clicks move the pager and page changes select the tab, keeping the two in step. The
 * page fragment class is chosen by parent type, and whenever this fragment becomes visible it
 * posts a "rank_004" event carrying its type.
 */
package com.obdario.ranking.fragment;

import android.graphics.Color;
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
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.rensavio.obdario.commonlibrary.view.tablayout.TabSelectLayout;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.ranking.bean.RankTypeMessageBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 排行列表首页
 */
@EventRegister
public class BaseRankIndexFragment extends BasePagerFragment {
    private RankTabPagerAdapter tabAdapter;

    private ViewPager viewPager;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private String rankType;
    private String childTabName;
    /**
     * Defaults to 0; buildTabItems overwrites it for each matching name, so with duplicate names
     * the last match wins.
     */
    private int selectedIndex;
    /**
     * Stays null when the arguments carry no rank data, until buildTabItems replaces it with an
     * empty list.
     */
    private List<RankingListType> rankingListTypes;
    private TabSelectLayout selectLayout;

    private int normalTextColor = Color.parseColor("#ffffff");
    private int selectedTextColor = Color.parseColor("#99FFFFFF");;


    /**
     * Must run after viewPager is found, because it adds a page change listener to it;
     * onCreateView keeps that order.
     */
    private void initViewTabLayout(View rootView) {
        selectLayout = (TabSelectLayout) rootView.findViewById(R.id.selectLayout);
        selectLayout.setLineDrawable(R.drawable.common_line_white_verticle);
        selectLayout.setTabSelectedListener(new TabSelectLayout.TabSelectListener() {
            @Override
            public void onTabSelected(CustomTabItemView itemView) {

            }

            @Override
            public void onTabUnselected(CustomTabItemView itemView) {

            }

            @Override
            public void onTabClick(CustomTabItemView itemView, int position) {
                // A tab click only moves the pager; the pager's onPageSelected callback then calls
                // selectTab, so the strip is updated through the pager in both directions.
                viewPager.setCurrentItem(position);
            }

        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger2.log(TAG, "POSITION:" + position);
                selectLayout.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private List<CustomTabItem> buildTabItems() {
        // A null or empty sub-rank list produces no tab items, and setupTabs then returns without
        // setting an adapter.
        if (ObjectChecks.isEmpty(rankingListTypes)) {
            rankingListTypes = new ArrayList<>();
        }
        List<CustomTabItem> typeList = new ArrayList<>();
        for (int i = 0; i < rankingListTypes.size(); i++) {
            CustomTabItem tabItem = new CustomTabItem(rankingListTypes.get(i).getTitle());
            tabItem.setName(rankingListTypes.get(i).getName());
            // TextUtils.equals tolerates a null childTabName; with no match, selectedIndex keeps
            // its previous value.
            if (TextUtils.equals(childTabName, rankingListTypes.get(i).getName())) {
                selectedIndex = i;
            }
            typeList.add(tabItem);
        }
        return typeList;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getString("KEY_TYPE");
            childTabName = getArguments().getString("KEY_TAB_NAME_OF_CHILD");
            // The sub-ranks of this serialized type become the tabs of this page.
            RankingListType rankingListType = (RankingListType) getArguments().getSerializable("KEY_DATA");
            if (rankingListType != null) {
                rankingListTypes = rankingListType.getSubrank();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            // 加载主界面
            mRootView = inflater.inflate(R.layout.rank_fragment_base_rank_index, container, false);
            viewPager = mRootView.findViewById(com.zq.ms.R.id.viewPager);
            initViewTabLayout(mRootView);
            // buildTabItems runs before setupTabs so selectedIndex is final when the pager and
            // strip are positioned.
            List<CustomTabItem> typeList = buildTabItems();
            setupTabs(typeList);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    @Subscribe
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        // The value of a "rank_003" event is cast to RankTypeMessageBean, so senders of that key
        // must use that type.
        if ("rank_003".equals(event.getKey())) {
            RankTypeMessageBean bean = (RankTypeMessageBean) event.getValue();
            Logger2.log(TAG, "刷新图片", "type:" + rankType);
            // A null rankType is compared safely, without calling equals on the field.
            if (TextUtils.equals(rankType, bean.parentType)) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.log(TAG, "刷新图片", "setUserVisibleHint type:" + rankType + ",isVisibleToUser:" + isVisibleToUser);
        // Only visible fragments with a non-empty type post the event, so a hidden or untyped page
        // sends nothing.
        if (isVisibleToUser && StringUtils2.isNotEmpty(rankType)) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("rank_004", rankType));
        }
    }



    @Override
    public void onLoadStateChanged(boolean isSuccess, boolean isEmptyData) {

    }

    private void setupTabs(List<CustomTabItem> typeList) {
        // With no tabs the pager keeps no adapter and stays blank.
        if (ObjectChecks.isEmpty(typeList)) {
            return;
        }
        tabAdapter = new RankTabPagerAdapter(getActivity(), getChildFragmentManager());
        tabAdapter.setTypeList(typeList);
        viewPager.setAdapter(tabAdapter);
        // The strip and the pager are set to the same start index so they agree before any user
        // input.
        selectLayout.setTabItems(typeList, selectedIndex);
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * 列表标签适配器
     */
    private class RankTabPagerAdapter extends BaseFragmentPagerAdapter<CustomTabItem> {

        public RankTabPagerAdapter(FragmentActivity activity, FragmentManager fm) {
            super(activity, fm);
        }

        @Override
        public Fragment generateFragment(int position, CustomTabItem data) {
            // Each page receives its own type as KEY_TYPE and this fragment's type as
            // KEY_PARENT_TYPE, plus a RankingListType linking the two.
            Bundle extra = new Bundle();
            extra.putString("KEY_TYPE", data.getName());
            extra.putString("KEY_PARENT_TYPE", rankType);
            RankingListType rankingListType = new RankingListType(data.getName(), "");
            rankingListType.setParentName(rankType);
            extra.putSerializable("KEY_RANK", rankingListType);
            // The page class follows the parent type: for example, "family_list" gives
            // RankFamilyFragment, "love_new" gives RankLoveFragment, and anything else, including
            // null, gives RankNormalFragment.
            Class pageClass = RankNormalFragment.class;
            if ("family_list".equals(rankType)) {
                pageClass = RankFamilyFragment.class;
            } else if ("love_new".equals(rankType)) {
                pageClass = RankLoveFragment.class;
            }
            // The last argument is true only for the page at position 0.
            return BasePagerFragment.createPageFragment(context, pageClass, extra, (position == 0) ? true : false);
        }


        @Override
        public CharSequence getPageTitle(int position, CustomTabItem data) {
            // Tab titles come from the item titles built in buildTabItems, while the names feed
            // the page bundles.
            return data.getTitle();
        }
    }
}
