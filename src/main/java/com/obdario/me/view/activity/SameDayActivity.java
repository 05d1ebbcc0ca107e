/*
 * Hosts the same-day screen's fragment under a title bar, passing the intent's scene extra on as
 * the fragment's scene argument.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;

import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.view.fragment.SameDayFragment;
import com.obdario.view.BaseActivity;

/**
 * 同生缘（obdario://same_day?scene=）：标题栏下放 SameDayFragment（它自己取初始化数据、转盘匹配、开结果），带上链接的 scene。
 */
public class SameDayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_day);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("同生缘");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            SameDayFragment fragment = new SameDayFragment();
            Bundle args = new Bundle();
            args.putString("scene", getIntent().getStringExtra("scene"));
            fragment.setArguments(args);
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the risk of that commit being lost.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
        }
    }
}
