package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 认证结果：a plain screen showing what it is opened with.
 */
public class AuthenticationResultActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("认证结果");
        showExtras("me_KEY_AUTHENTICATION_TYPE");
    }
}
