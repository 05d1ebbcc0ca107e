package com.obdario.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 完善资料：a plain screen showing what it is opened with.
 */
public class ImproveInformationActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("完善资料");
        showExtras("tag", "type", "bean", "scene");
    }
}
