/*
 * Hosts a MallFragment below a title bar built in code, passing KEY_TYPE and a non-null
 * to_username to it as arguments. The title starts from me_TITLE. updateTitle can change it later
 * together with a right-side link, and it keeps the public title field in step with the text
 * shown.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.me.view.fragment.MallFragment;
import com.obdario.view.BaseActivity;

/**
 * 单个商城页（无分类 Tab）：承载 MallFragment；KEY_TYPE 为商城类型，me_TITLE 为标题，
 * 标题和右上角入口随商城数据更新。
 */
public class MallNoTabActivity extends BaseActivity {

    public String title = "";

    /**
     * Kept as a protected field so updateTitle can change the bar after onCreate.
     */
    protected CommonTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = StringUtils2.nullToEmpty(getIntent().getStringExtra("me_TITLE"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(title);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);

        MallFragment fragment = new MallFragment();
        Bundle args = new Bundle();
        args.putString("KEY_TYPE", getIntent().getStringExtra("KEY_TYPE"));
        args.putString("to_username", StringUtils2.nullToEmpty(getIntent().getStringExtra("to_username")));
        fragment.setArguments(args);
        // Replaced on every onCreate and committed at once, even if the state was already saved.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNowAllowingStateLoss();
    }

    /** 商城数据给出的标题与右上角入口 */
    public void updateTitle(String newTitle, MallListBean.RightTitle rightTitle) {
        // A null or empty new title keeps the current one, so a response without a title does not
        // blank the bar.
        if (StringUtils2.isNotEmpty(newTitle)) {
            title = newTitle;
            titleView.getTv_title().setText(newTitle);
        }
        // The right entry shows only with a non-empty name and is hidden otherwise, so a later
        // call without one removes an entry shown earlier.
        if (rightTitle != null && StringUtils2.isNotEmpty(rightTitle.getName())) {
            titleView.getTv_right().setVisibility(View.VISIBLE);
            titleView.getTv_right().setText(rightTitle.getName());
            // The link's tag is handed to NavigationHelper on tap, with this activity as the
            // context.
            titleView.getTv_right().setOnClickListener(v -> NavigationHelper.handleUrl(rightTitle.getTag(), this));
        } else {
            titleView.getTv_right().setVisibility(View.GONE);
        }
    }
}
