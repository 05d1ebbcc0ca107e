package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 表白：a plain screen showing what it is opened with.
 */
public class CpLoveConfessionActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("表白");
        showExtras("KEY_LOVE_CONFESSION_DATA");
    }
}
