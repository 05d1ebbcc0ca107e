package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 积分：a plain screen showing what it is opened with.
 */
public class PointListActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = extra("KEY_TITLE_COMMON");
        setTitle(title.length() > 0 ? title : "积分");
        showExtras("default_tab");
    }
}
