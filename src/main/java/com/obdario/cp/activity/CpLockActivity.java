package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * CP锁：a plain screen showing what it is opened with.
 */
public class CpLockActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = extra("KEY_TITLE_COMMON");
        setTitle(title.length() > 0 ? title : "CP锁");
        showExtras("cp_id", "KEY_DATA");
    }
}
