package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * CP排行设置：a plain screen showing what it is opened with.
 */
public class CpSettingRankActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("CP排行设置");
        showExtras("cp_id");
    }
}
