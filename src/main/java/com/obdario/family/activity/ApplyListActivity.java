package com.obdario.family.activity;

import com.obdario.view.BaseActivity;

public class ApplyListActivity extends BaseActivity {
    public String selectAll;
    private boolean selectAllChecked;

    public void setSelectAllChecked(boolean selectAllChecked) {
        this.selectAllChecked = selectAllChecked;
    }
    private boolean selectAllEnabled;

    public void setSelectAllEnabled(boolean selectAllEnabled) {
        this.selectAllEnabled = selectAllEnabled;
    }
}
