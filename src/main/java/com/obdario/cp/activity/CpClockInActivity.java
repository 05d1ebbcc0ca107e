package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * CP打卡：a plain screen showing what it is opened with.
 */
public class CpClockInActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("CP打卡");
        showExtras("cp_id", "KEY_PAGE_TYPE");
    }
}
