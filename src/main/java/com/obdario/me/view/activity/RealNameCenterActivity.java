package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 实名认证：a plain screen showing what it is opened with.
 */
public class RealNameCenterActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("实名认证");
        showExtras("me_KEY_USER_ID", "KEY_MY_PROPS_COME_FROM");
    }
}
