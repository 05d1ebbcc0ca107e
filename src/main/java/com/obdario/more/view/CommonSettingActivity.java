package com.obdario.more.view;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 通用设置：a plain screen showing what it is opened with.
 */
public class CommonSettingActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("通用设置");
    }
}
