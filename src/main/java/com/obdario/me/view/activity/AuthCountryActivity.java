package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 选择国家和地区：a plain screen showing what it is opened with.
 */
public class AuthCountryActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择国家和地区");
    }
}
