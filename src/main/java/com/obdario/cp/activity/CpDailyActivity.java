package com.obdario.cp.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdario.common.router.NavigationHelper;
import com.obdario.cp.fragment.CpDailyListFragment;

/**
 * CP 日记（obdario://cp_diary?cp_id=...）：日记列表，右下角“写日记”按钮由列表决定是否显示。
 */
public class CpDailyActivity extends CpFragmentHostActivity {

    private String cpId = "";
    private TextView floatButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("cp_id") != null) {
            cpId = getIntent().getStringExtra("cp_id");
        }
        setTitle("日记");
        Bundle args = new Bundle();
        args.putString("cp_id", cpId);
        args.putString("KEY_RANK_TYPE", getIntent().getStringExtra("KEY_RANK_TYPE"));
        CpDailyListFragment fragment = new CpDailyListFragment();
        // 列表请求里的 sid 即 cp_id
        fragment.setSid(cpId);
        showFragment(fragment, args);

        floatButton = new TextView(this);
        floatButton.setText("写日记");
        floatButton.setPadding(36, 24, 36, 24);
        floatButton.setOnClickListener(v -> openEditActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        container.addView(floatButton, params);
        floatButton.setVisibility(android.view.View.GONE);
    }

    /** 打开写日记页 */
    public void openEditActivity() {
        NavigationHelper.handleUrl("obdario://cp_edit_diary?cp_id=" + cpId, this);
    }

    public void setFloatButtonVisible(boolean visible) {
        if (floatButton != null) {
            floatButton.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
            floatButton.bringToFront();
        }
    }

    /** 第一页没有日记时：写日记按钮显示出来，引导去写第一篇。 */
    public void applyAgreementSettings() {
        setFloatButtonVisible(true);
    }
}
