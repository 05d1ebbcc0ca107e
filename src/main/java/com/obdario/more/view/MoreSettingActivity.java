package com.obdario.more.view;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 设置（NavigationHelper 的 obdario://settings）：a plain screen; the first commit implies no rows for it
 * (the settings rows, MoreSettingBinder, are the common settings screen's).
 */
public class MoreSettingActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title is set here; everything else is left to SimpleScreenActivity.
        setTitle("设置");
    }
}
