package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * CP历史：a plain screen showing what it is opened with.
 */
public class CpHistoryListActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("CP历史");
        showExtras("KEY_CP_HISTORY_TYPE", "KEY_CP_HISTORY_COME_FROM", "KEY_CP_HISTORY_USERID", "cp_id");
    }
}
