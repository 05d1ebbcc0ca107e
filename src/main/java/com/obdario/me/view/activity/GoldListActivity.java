/*
 * Hosts one PointListFragment below a title bar built in code, passing the launch extras KEY_TYPE
 * and KEY_PAGE_TYPE to it as arguments. The title starts from KEY_TITLE_COMMON and can be replaced
 * later through the public setTitleText.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.view.fragment.PointListFragment;
import com.obdario.view.BaseActivity;

/**
 * 金币明细（obdario://native_gold_list）：一页 PointListFragment，KEY_TYPE、KEY_PAGE_TYPE 原样交给它；
 * 标题先用 KEY_TITLE_COMMON，列表返回标题后由 PointListFragment 调 setTitleText 更新。
 */
public class GoldListActivity extends BaseActivity {

    /**
     * Kept as a field so setTitleText can reach the title after onCreate.
     */
    private CommonTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        // Must run after titleView is assigned; a missing extra shows an empty title.
        setTitleText(getIntent().getStringExtra("KEY_TITLE_COMMON"));
        FrameLayout container = new FrameLayout(this);
        // A fixed id, unlike a generated one, stays the same across recreation, so the restored
        // fragment finds its container again.
        container.setId(android.R.id.widget_frame);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);

        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second list on top of it.
        if (savedInstanceState == null) {
            PointListFragment fragment = new PointListFragment();
            Bundle args = new Bundle();
            args.putString("KEY_TYPE", getIntent().getStringExtra("KEY_TYPE"));
            args.putString("KEY_PAGE_TYPE", getIntent().getStringExtra("KEY_PAGE_TYPE"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }

    /**
     * nullToEmpty turns a null title into an empty one before it is shown.
     */
    public void setTitleText(String title) {
        titleView.getTv_title().setText(StringUtils2.nullToEmpty(title));
    }
}
