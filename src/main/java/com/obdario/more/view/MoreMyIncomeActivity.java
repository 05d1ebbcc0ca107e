/*
 * Hosts the income page as a tabbed pager under a shared title bar. onCreate runs initTitle before
 * initView, because initView and the tab setup use titleView. initView fills the fragments and
 * tabTitles lists in matching order, hands both to BasePagerAdapter and links the tab layout to
 * the pager. playNextGiftAnimation then builds tab entries from the same titles and shows the
 * right-hand "清单" text only while the income tab is selected. Tapping that text runs
 * removeAddedGiftViews, which first asks the income fragment to open its link.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.android.material.tabs.TabLayout;
import com.obdario.common.fragment.SetHelpFragment;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.more.adapter.BasePagerAdapter;
import com.obdario.more.view.fragment.MoreMyIncomeFragment;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收益
 */
public class MoreMyIncomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The tab listener compares the selected tab's text with TAB_MY_INCOME to decide whether to
     * show the right-hand text.
     */
    private static final String TAB_MY_INCOME="我的收益";
    private static final String TAB_BROADCAST_RECORD="开播记录";

    private ViewPager viewPager;
    private List<Fragment> fragments;
    private BasePagerAdapter pagerAdapter;
    private List<String> tabTitles;
    private CommonTitleView titleView;

    /**
     * The lists are created here so initView can append to them. Their indices must stay aligned,
     * because the adapter pairs each fragment with the title at the same position.
     */
    public MoreMyIncomeActivity() {
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
    }

    private void removeAddedGiftViews() {
        // Acts only on page 0; on any other page the tap does nothing. If openJifenTagLink returns
        // false, or index 0 holds no MoreMyIncomeFragment, SetHelpActivity opens with helpName
        // "PointList".
        if (viewPager.getCurrentItem() == 0) {
            boolean stateValue = false;
            if (EmptyUtils.isNotEmpty(fragments) && fragments.get(0) != null){
                Fragment fragment = fragments.get(0);
                if (fragment instanceof MoreMyIncomeFragment){
                    MoreMyIncomeFragment myIncomeFragment = (MoreMyIncomeFragment)fragment;
                    stateValue = myIncomeFragment.openJifenTagLink();
                }
            }
            if (!stateValue){
                Intent intent = new Intent(MoreMyIncomeActivity.this, SetHelpActivity.class);
                intent.putExtra("helpName", "PointList");
                startActivity(intent);
            }
        }
    }

    private void playNextGiftAnimation() {
        List<LiveRankingListType> tabList = new ArrayList<>();
        for (String tabName:tabTitles){
            // Each title is used for both constructor arguments of LiveRankingListType.
            tabList.add(new LiveRankingListType(tabName,tabName));
        }
        titleView.setTabsWithLeftView(tabList, null, true);
        titleView.getTab_layout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (TAB_MY_INCOME.equals(tab.getText())){
                    titleView.getTv_right().setVisibility(View.VISIBLE);
                }else {
                    titleView.getTv_right().setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shown at start because page 0, the income tab, is selected first.
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("清单");
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAddedGiftViews();
            }
        });
    }

    private void initView(){
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        //我的收益
        fragments.add(new MoreMyIncomeFragment());
        tabTitles.add(TAB_MY_INCOME);
        //开播记录
        if (!StringUtils2.isBlankOrNull(ApplicationBase.getUserInfo().getGuildname())){
            Bundle guildArgs = new Bundle();
            guildArgs.putString("helpName", "guild");
            fragments.add(Fragment.instantiate(this, SetHelpFragment.class.getName(), guildArgs));
            tabTitles.add(TAB_BROADCAST_RECORD);
        }else {
            titleView.getTab_layout().setSelectedTabIndicatorHeight(0);
        }

        pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragments,tabTitles);
        viewPager.setAdapter(pagerAdapter);
        titleView.getTab_layout().setupWithViewPager(viewPager);
        playNextGiftAnimation();
    }

    @Override
    public void onClick(View view) {
        // Handles the same two actions as the listeners attached in initTitle: the left icon
        // closes the screen and the right text opens the list.
        switch (view.getId()){
            case com.obdario.R.id.iv_left:
                finish();
                break;
            case com.obdario.R.id.tv_right:
                removeAddedGiftViews();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.more_myincome_activity);
        initTitle();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
