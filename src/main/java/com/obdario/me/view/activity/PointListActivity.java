/*
 * Shows the user's points as one ViewPager page per tag returned by the presenter, with a tab
 * strip bound to the pager. onCreate builds the title bar and asks for the logged-in user's list,
 * and showPointList builds the tabs and picks the starting page.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.contract.IncomeContract;
import com.obdario.me.contract.PointsMallPresenterImpl;
import com.obdario.me.model.bean.PointListBean;
import com.obdario.me.view.adapter.PointListPagerAdapter;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.MsTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分（obdario://native_point_list）：getMyCredit 返回的每个 tag 一页 PointListFragment（PointListPagerAdapter），
 * 先选 default_tab 指定的 type，没有则选 default 为 "1" 的 tag。
 */
public class PointListActivity extends BaseActivity implements IncomeContract.PointListView {

    private IncomeContract.Presenter presenter;
    private CommonTitleView titleView;
    private MsTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_list);
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        titleView.getTv_title().setText(StringUtils2.nullToEmpty(getIntent().getStringExtra("KEY_TITLE_COMMON")));
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // The next line uses the field, so this constructor must hand the presenter back through
        // setPresenter; a missing user is sent as an empty id.
        new PointsMallPresenterImpl(this);
        presenter.loadPointList(ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : "");
    }

    @Override
    public void setPresenter(IncomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPointList(PointListBean data) {
        // The server title is used only when the caller passed no title of its own.
        if (StringUtils2.isBlank(getIntent().getStringExtra("KEY_TITLE_COMMON"))) {
            titleView.getTv_title().setText(StringUtils2.nullToEmpty(data.getData().getTitle()));
        }
        List<PointListBean.ListBean> tags = data.getData().getTag_list();
        // With no tags no adapter is set and the pager stays empty.
        if (tags == null || tags.isEmpty()) {
            return;
        }
        String defaultTab = getIntent().getStringExtra("default_tab");
        List<CustomTabItem> tabItems = new ArrayList<>();
        int defaultIndex = 0;
        for (int i = 0; i < tags.size(); i++) {
            PointListBean.ListBean tag = tags.get(i);
            // A non-empty default_tab selects by type, otherwise the tag flagged default "1" wins;
            // the last match counts, and with none the first page is used. Example: types a, b, c
            // with default_tab b give index 1.
            if (StringUtils2.isNotEmpty(defaultTab) ? defaultTab.equals(tag.getType()) : "1".equals(tag.getDefaultX())) {
                defaultIndex = i;
            }
            tabItems.add(new CustomTabItem(tag.getTitle(), tag.getType()));
        }
        PointListPagerAdapter adapter = new PointListPagerAdapter(this);
        adapter.setTypeList(tabItems);
        viewPager.setAdapter(adapter);
        tabLayout.bindTabs(tabItems, defaultIndex, viewPager);
        viewPager.setCurrentItem(defaultIndex);
    }

    @Override
    public void showError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter set during onCreate is released with the screen.
        presenter.destroy();
    }
}
