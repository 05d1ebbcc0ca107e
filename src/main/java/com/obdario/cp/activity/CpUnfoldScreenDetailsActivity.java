/*
 * Builds in code a row of two tabs above a ViewPager and places it in the host's container. The
 * pager holds a details page and a record page, and both get the cp_id. The pages pass their rule
 * text back through setRuleBean or setRuleDesc, and the title bar's right button shows the last
 * rule received in a dialog. refreshPage lets other code switch pages and reload the record list
 * held in historyFragment.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.cp.bean.CpUnfoldScreenRuleBean;
import com.obdario.cp.fragment.CpUnfoldScreenDetailsFragment;
import com.obdario.cp.fragment.CpUnfoldScreenHistoryFragment;

/**
 * CP 开屏（obdario://cp_unfold_screen_details?cp_id=...&type=...）：开屏详情与开屏记录两页，
 * KEY_PAGE_TYPE 为 "record" 时先显示记录页。标题栏右侧的“规则”显示两页给出的规则说明。
 */
public class CpUnfoldScreenDetailsActivity extends CpFragmentHostActivity {

    private static final String[] TITLES = {"开屏", "记录"};

    private ViewPager viewPager;
    private String cpId = "";
    private CpUnfoldScreenRuleBean ruleBean;
    private CpUnfoldScreenHistoryFragment historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra keeps cpId as "", so the pages never receive a null id.
        if (getIntent().getStringExtra("cp_id") != null) {
            cpId = getIntent().getStringExtra("cp_id");
        }
        setTitle("CP开屏");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        page.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(this);
        // FragmentPagerAdapter needs its container to have a view id, and a generated id cannot
        // clash with ids in the layout.
        viewPager.setId(View.generateViewId());
        // Zero height with weight 1 lets the pager take all the height left under the tabs.
        page.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setText(TITLES[i]);
            // The lambda needs a final copy of i so that each tab captures its own index.
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        // With this behaviour only the page on screen is resumed, while the other page stays
        // started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putString("cp_id", cpId);
                Fragment fragment;
                if (position == 0) {
                    fragment = new CpUnfoldScreenDetailsFragment();
                } else {
                    // Kept so that refreshPage can reach the record page; it stays null until the
                    // adapter first builds page 1.
                    historyFragment = new CpUnfoldScreenHistoryFragment();
                    fragment = historyFragment;
                }
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        if ("record".equals(getIntent().getStringExtra("KEY_PAGE_TYPE"))) {
            // Passing false jumps straight to the record page, without the slide animation, when
            // the screen opens on it.
            viewPager.setCurrentItem(1, false);
        }
        titleView.getTv_right().setText("规则");
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setOnClickListener(v -> showRule());
    }

    /** 记录页给出的规则说明 */
    public void setRuleDesc(CpUnfoldScreenRuleBean rule) {
        // A null rule is ignored, so the last non-null rule from either page wins.
        if (rule != null) {
            ruleBean = rule;
        }
    }

    /** 详情页给出的规则说明 */
    public void setRuleBean(CpUnfoldScreenRuleBean rule) {
        if (rule != null) {
            ruleBean = rule;
        }
    }

    public CpUnfoldScreenRuleBean getRuleBean() {
        return ruleBean;
    }

    /**
     * 切到某一页并刷新：pageType 为 "record" 时切到记录页，重新加载记录。
     */
    public void refreshPage(String pageType, String status) {
        if ("record".equals(pageType)) {
            viewPager.setCurrentItem(1);
            // The list is reloaded only if the record page has been created; otherwise the page is
            // just selected.
            if (historyFragment != null) {
                historyFragment.refreshList("");
            }
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private void showRule() {
        // The rule button does nothing until a page has supplied a rule.
        if (ruleBean == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (ruleBean.getContent() != null) {
            // Each content line gets a trailing newline and trim drops the last one, so ["a","b"]
            // gives "a\nb"; null content gives an empty message.
            for (String line : ruleBean.getContent()) {
                text.append(line).append('\n');
            }
        }
        new android.app.AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(ruleBean.getTitle()) ? "规则" : ruleBean.getTitle())
                .setMessage(text.toString().trim())
                .setPositiveButton("知道了", null)
                .show();
    }
}
