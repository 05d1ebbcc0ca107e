/*
 * Shows a user ranking screen with three tabs, day, week and month, each backed by a
 * UserOrderListFragment for the live user id taken from the arguments. onCreateView creates
 * OrderPagerAdapter and links it to the pager and indicator, then setupTabs supplies the tab list.
 * Tapping the order layout sends an app-wide close broadcast.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.views.fragments.SubRankFragment;
import com.obdario.view.pager.BaseFragmentStatePagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnStatePageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户排行榜
 *
 */
public class UserOrderFragment extends BaseFragment {
    private View rootView;
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    private LinearLayout orderLayout;
    /**
     * Read from the "liveUserId" argument in onCreate and copied into each list page's Bundle.
     */
    private String liveUserId;


    /**
     * The list order fixes page positions: day is 0, week 1 and month 2. The adapter is reassigned
     * after setTypeList so the pager rebuilds with the three pages, and then the indicator redraws
     * its tabs.
     */
    private void setupTabs() {
        List<RankingListType> list = new ArrayList<>();
        RankingListType day = new RankingListType("day", "日榜");
        RankingListType week = new RankingListType("week", "周榜");
        RankingListType month = new RankingListType("month", "月榜");
        list.add(day);
        list.add(week);
        list.add(month);
        tabIndicator.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        pagerAdapter.setTypeList(list);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation, since getString is called on the bundle directly.
        Bundle args = getArguments();
        liveUserId = args.getString("liveUserId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_orderlist, container, false);

        viewPager = rootView.findViewById(R.id.pager);
        tabIndicator = rootView.findViewById(R.id.indicator);

        // Created empty; pages appear only once setupTabs sets the type list below.
        pagerAdapter = new OrderPagerAdapter(getActivity(), liveUserId);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new RealVisibleOnStatePageChangeListener(pagerAdapter));
        setupTabs();

        orderLayout = rootView.findViewById(R.id.live_userorder_layout);

        // Sends the BroadcastActions.closeNotice action with the extra "index" set to 15 through
        // the application instance, so registered receivers can react; nothing in this fragment
        // changes.
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent closeIntent = new Intent(BroadcastActions.closeNotice);
                closeIntent.putExtra("index", 15);
                ApplicationBase.instance.sendBroadcast(closeIntent);
            }
        });

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    private static class OrderPagerAdapter extends BaseFragmentStatePagerAdapter<RankingListType> {

        private String liveUserId;

        public OrderPagerAdapter(FragmentActivity activity, String liveUserId) {
            super(activity);
            this.liveUserId = liveUserId;

        }

        @Override
        public Fragment generateFragment(int position, RankingListType data) {
            Class fragmentClass = null;
            Bundle bundle = new Bundle();

            // Types with sub-rankings open a SubRankFragment with the serialized type, and the
            // plain day, week and month entries fall to the else branch. For example, position 1
            // ("week") gets liveOrderTypeName "week" plus the user id.
            if (data.getSubrank() != null && !data.getSubrank().isEmpty()) {        // 嵌套排行榜
                bundle.putSerializable("rankingType", data);
                fragmentClass = SubRankFragment.class;
            } else {
                bundle.putString("liveOrderTypeName", data.getName());
                bundle.putString("liveUserId", liveUserId);
                fragmentClass = UserOrderListFragment.class;
            }
            // Only the first page (position 0, the day tab) gets true as the last argument.
            return BasePagerFragment.newFragment(context, fragmentClass, bundle, position == 0);
        }


        @Override
        public CharSequence getPageTitle(int position, RankingListType data) {
            return data.getTitle();
        }
    }
}
