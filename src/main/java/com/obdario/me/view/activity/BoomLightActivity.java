/*
 * Two-tab list screen. It builds the title bar, then one CustomTabItem per tab, pairing a label
 * with a BoomListFragment type constant. The same tab list goes to the pager adapter through
 * setTypeList and to MsTabLayout.bindTabs, so the tab order and page order come from one list.
 * Index 0 is selected first.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.view.adapter.BoomListPagerAdapter;
import com.obdario.me.view.fragment.BoomListFragment;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.MsTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆灯（obdario://light_list）：BoomListPagerAdapter 两页 BoomListFragment，爆灯我的人（TYPE_LIGHT_ME）与我爆灯过的人（TYPE_MY_LIGHT）。
 */
public class BoomLightActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boom_light);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("爆灯");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        // The order of items in this list is the order of both the tabs and the pages.
        List<CustomTabItem> tabItems = new ArrayList<>();
        tabItems.add(new CustomTabItem("爆灯我的人", BoomListFragment.TYPE_LIGHT_ME));
        tabItems.add(new CustomTabItem("我爆灯过的人", BoomListFragment.TYPE_MY_LIGHT));
        BoomListPagerAdapter adapter = new BoomListPagerAdapter(this);
        adapter.setTypeList(tabItems);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        ((MsTabLayout) findViewById(R.id.tab_layout)).bindTabs(tabItems, 0, viewPager);
    }
}
