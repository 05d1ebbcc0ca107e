package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 我的靓号：a plain screen showing what it is opened with.
 */
public class SuperNumMeActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的靓号");
    }
}
