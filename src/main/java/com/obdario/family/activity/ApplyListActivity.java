/*
 * Switches between the join-request and quit-request pages by putting a new ApplyFragment into one
 * container, with the mode passed as the "type" argument. The "全选" box appears only on the join
 * page. Ticking it stores selectAll and reloads that page. setSelectAllChecked and
 * setSelectAllEnabled are public so other code can update the box. Tapping a tab always builds a
 * fresh fragment, even for the page already shown.
 */
package com.obdario.family.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdario.family.fragment.ApplyFragment;
import com.obdario.view.BaseActivity;
import com.obdario.view.pager.BasePagerFragment;

/**
 * 家族申请审核：两页，入族申请和退族申请（各是一个 ApplyFragment）。入族申请页有“全选”，
 * 勾选后重新加载，新载入的申请都处于选中状态；列表里逐个选中或取消时回写勾选状态。
 */
public class ApplyListActivity extends BaseActivity {
    /** 新载入的申请是否默认选中。 */
    public boolean selectAll;
    private CheckBox selectAllBox;
    /**
     * Generated at runtime because the container is created in code. Every replace targets this
     * id.
     */
    private int containerId;
    /**
     * Starts on the join page, matching the first showPage call.
     */
    private String currentType = ApplyFragment.MODE_JOIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        Button joinTab = new Button(this);
        joinTab.setText("入族申请");
        Button quitTab = new Button(this);
        quitTab.setText("退族申请");
        tabs.addView(joinTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(quitTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(tabs);
        selectAllBox = new CheckBox(this);
        selectAllBox.setText("全选");
        // Stays disabled until setSelectAllEnabled(true) is called while the join page is current.
        selectAllBox.setEnabled(false);
        root.addView(selectAllBox);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        joinTab.setOnClickListener(v -> showPage(ApplyFragment.MODE_JOIN));
        quitTab.setOnClickListener(v -> showPage(ApplyFragment.MODE_QUIT));
        selectAllBox.setOnClickListener(v -> {
            // The field is updated before the reload, so the new fragment starts with the new
            // value.
            selectAll = selectAllBox.isChecked();
            showPage(ApplyFragment.MODE_JOIN);
        });
        showPage(ApplyFragment.MODE_JOIN);
    }

    private void showPage(String type) {
        currentType = type;
        selectAllBox.setVisibility(ApplyFragment.MODE_JOIN.equals(type) ? View.VISIBLE : View.GONE);
        Bundle args = new Bundle();
        args.putString("type", type);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // swap can be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, BasePagerFragment.newInstance(this, ApplyFragment.class, args, true))
                .commitAllowingStateLoss();
    }

    public void setSelectAllChecked(boolean selectAllChecked) {
        selectAll = selectAllChecked;
        // setChecked does not fire the box's OnClickListener, so this updates the box without
        // reloading the page.
        selectAllBox.setChecked(selectAllChecked);
    }

    public void setSelectAllEnabled(boolean selectAllEnabled) {
        // A request to enable it while the quit page is current still leaves it disabled.
        selectAllBox.setEnabled(selectAllEnabled && ApplyFragment.MODE_JOIN.equals(currentType));
    }
}
