package com.obdario.chat.activity;

import com.obdario.view.BaseActivity;

public class IntimacyListActivity extends BaseActivity {
    public String clickRecorder;
    public String titleView;
    public int intimacyCount;
}
