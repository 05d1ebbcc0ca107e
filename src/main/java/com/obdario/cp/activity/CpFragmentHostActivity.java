/*
 * Base for CP screens that show a title bar above a single fragment, with the whole layout built
 * in code. onCreate creates a vertical root holding the title bar, whose back icon finishes the
 * activity, and a FrameLayout container that fills the remaining height. Subclasses call setTitle
 * and showFragment after super.onCreate, and may add their own views to the container.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.cp.view.CpBaseActivity;

/**
 * CP 的单页面容器：标题栏 + 一个 Fragment。
 */
public abstract class CpFragmentHostActivity extends CpBaseActivity {

    protected CommonTitleView titleView;
    /**
     * Protected so subclasses can place extra views over the fragment.
     */
    protected FrameLayout container;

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
        container = new FrameLayout(this);
        // A generated id is needed because showFragment replaces the fragment by container id.
        container.setId(View.generateViewId());
        // Zero height with weight 1 lets the container take all height under the title bar.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView is null until onCreate builds it, so earlier calls only set the framework
        // title.
        if (titleView != null) {
            titleView.getTv_title().setText(title);
        }
    }

    protected void showFragment(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        // Commits at once and tolerates saved state, so the fragment is attached when this
        // returns, even late in the lifecycle.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNowAllowingStateLoss();
    }
}
