package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * CP主页：a plain screen showing what it is opened with.
 */
public class CpHomePageActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("CP主页");
        showExtras("cp_id", "KEY_CP_HOME_LOCATION_KEY");
    }
}
