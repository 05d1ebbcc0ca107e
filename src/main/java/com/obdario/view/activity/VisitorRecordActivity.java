/*
 * Shows a two-tab visitor record screen. onCreate builds the tab list and pager adapter, then
 * binds the pager to the title view's tab layout. The title view also gets a visible left arrow
 * that closes the screen.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.VisitorFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VisitorRecordActivity extends BaseActivity {
    private ViewPager               pager;
    VisitorFragmentPagerAdapter     pagerAdapter;
    private CommonTitleView         titleView;
    List<CustomTabItem>             tabItems = new ArrayList<>();

    private void initData() {
        // Clearing first keeps the list at exactly two tabs if this method runs again.
        tabItems.clear();
        tabItems.add(new CustomTabItem("谁看过我", "visitme"));
        tabItems.add(new CustomTabItem("我看过谁", "myvisit"));
        pagerAdapter = new VisitorFragmentPagerAdapter(this);
        pagerAdapter.setTypeList(tabItems);
    }

    private void initView() {
        pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        // The title view comes from another module's R class, not this app's R.
        titleView = findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        titleView.getTab_layout().setupWithViewPager(pager);
        // The tabs are centred from the same list the adapter was given, so both show the same
        // tabs in the same order.
        titleView.setTabsCentered(tabItems, titleView.getIv_left());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vistore_record);
        // initData must run before initView, because initView attaches pagerAdapter and centres
        // tabs from tabItems, and both are built in initData.
        initData();
        initView();
    }
}
