package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 同一天生日：a plain screen showing what it is opened with.
 */
public class SameDayActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("同一天生日");
        showExtras("me_SAME_DAY_DATA", "scene");
    }
}
