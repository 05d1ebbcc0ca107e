package com.obdario.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 绑定手机号：a plain screen showing what it is opened with.
 */
public class BindMobileActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定手机号");
        showExtras("KEY_BIND_MOBILE_TYPE", "KEY_BIND_VOIP_TYPE");
    }
}
