package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 靓号商城：a plain screen showing what it is opened with.
 */
public class SuperNumberMallActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("靓号商城");
        showExtras("KEY_INTENT_SUPER_NUMBER_GIVE_USERID", "KEY_MY_PROPS_COME_FROM", "KEY_DATA");
    }
}
