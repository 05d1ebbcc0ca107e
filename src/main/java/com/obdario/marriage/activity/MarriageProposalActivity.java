/*
 * Hosts two pages in a ViewPager, the listing square and the user's own listings, with tabs above
 * them and a publish button floating over the bottom. Switching pages shows the search action only
 * on the square. It also shows the publish button on the square, and on the own-listings page only
 * while myListHasData is true. The own-listings fragment can change that flag through
 * updateMyListState, or force the button through setPublishVisible. At creation the presenter's
 * loadDetail result is stored by showMarriage and handed out by getMarriageBean.
 */
package com.obdario.marriage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.marriage.bean.MarriageBean;
import com.obdario.marriage.contract.MarriageContract;
import com.obdario.marriage.contract.MarriagePresenter;
import com.obdario.marriage.fragment.MarriageProposalSquareFragment;
import com.obdario.marriage.fragment.MyMarriageProposalFragment;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 征婚首页（obdario://marriage_proposal_home?index=...&scene=...）：征婚广场与我的征婚两页，
 * 广场页右上角搜索，底部“发布征婚”。页面的空提示等取自 MarriageBean（打开时请求）。
 */
public class MarriageProposalActivity extends BaseObdaRioActivity implements MarriageContract.EditView {

    /**
     * Also sets the pager's page count; index 0 is the square and index 1 is the own-listings
     * page.
     */
    private static final String[] TITLES = {"征婚广场", "我的征婚"};

    private MarriageContract.Presenter presenter;
    private MarriageBean marriageBean;
    private ViewPager viewPager;
    private TextView publishView;
    private String scene = "";
    /**
     * Last state reported through updateMyListState. It decides the publish button whenever page 1
     * becomes current.
     */
    private boolean myListHasData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scene = StringUtils2.nullToEmpty(getIntent().getStringExtra("scene"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("征婚");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("搜索");
        titleView.getTv_right().setOnClickListener(v -> openSearch());

        LinearLayout tabs = new LinearLayout(this);
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout body = new FrameLayout(this);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        viewPager = new ViewPager(this);
        // FragmentPagerAdapter places each fragment into the container by that container's id, so
        // the pager needs a real id.
        viewPager.setId(View.generateViewId());
        body.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        publishView = new TextView(this);
        publishView.setText("发布征婚");
        publishView.setGravity(Gravity.CENTER);
        publishView.setPadding(48, 24, 48, 24);
        publishView.setOnClickListener(v -> onPublishClick());
        // The button sits in the same FrameLayout as the pager, so it overlays the bottom centre
        // of whichever page is shown.
        body.addView(publishView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setText(TITLES[i]);
            // A final copy of i, so each tab's listener switches to its own page.
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        // With this behaviour only the visible fragment reaches the resumed state; the other page
        // is held at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 creates the square and any other position creates the own-listings
                // page. Each receives the scene from the intent.
                Fragment fragment = position == 0 ? new MarriageProposalSquareFragment() : new MyMarriageProposalFragment();
                Bundle args = new Bundle();
                args.putString("scene", scene);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: switching to page 1 while myListHasData is false hides both the search
                // action and the publish button. Switching back to page 0 shows both again.
                titleView.getTv_right().setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                publishView.setVisibility(position == 0 || myListHasData ? View.VISIBLE : View.GONE);
            }
        });
        // Only the exact value "1" opens the own-listings page, without animation. Because the
        // listener was added first, this switch also runs onPageSelected and updates the buttons.
        if ("1".equals(getIntent().getStringExtra("index"))) {
            viewPager.setCurrentItem(1, false);
        }

        new MarriagePresenter(this);
        // Depends on the MarriagePresenter constructor having passed itself to setPresenter. The
        // answer arrives in showMarriage.
        presenter.loadDetail("");
    }

    @Override
    public void setPresenter(MarriageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMarriage(MarriageBean details) {
        marriageBean = details;
    }

    @Override
    public void showEditError(ApiError apiError) {
    }

    /**
     * Null until showMarriage has run, so callers must handle null.
     */
    public MarriageBean getMarriageBean() {
        return marriageBean;
    }

    /** 打开征婚搜索 */
    public void openSearch() {
        Intent intent = new Intent(this, MarriageSearchActivity.class);
        intent.putExtra("scene", scene);
        startActivity(intent);
    }

    /** 发布征婚（先取发布配置，再进发布页） */
    public void onPublishClick() {
        // Builds the route with wait=1 and the current scene; an empty scene leaves the URL ending
        // in "scene=".
        NavigationHelper.handleUrl("obdario://marriage_proposal_submit?wait=1&scene=" + scene, this);
    }

    /**
     * Sets the button directly, whatever the current page and whatever myListHasData holds.
     */
    public void setPublishVisible(boolean visible) {
        publishView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 我的征婚是否有内容：没有时“我的征婚”页不显示底部的发布按钮（页面里有自己的发布入口）。 */
    public void updateMyListState(boolean hasData) {
        myListHasData = hasData;
        // Changes the button now only while page 1 is showing. Otherwise the stored flag takes
        // effect the next time the user switches to that page.
        if (viewPager.getCurrentItem() == 1) {
            publishView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running before a presenter was assigned.
        if (presenter != null) {
            presenter.detach();
        }
    }
}
