package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 选择CP：a plain screen showing what it is opened with.
 */
public class CpSelectUserActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择CP");
        showExtras("KEY_DATA");
    }
}
