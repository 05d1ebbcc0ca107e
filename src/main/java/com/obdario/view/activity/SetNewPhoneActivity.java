package com.obdario.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 更换手机号：the screen for binding a new phone number, a plain screen.
 */
public class SetNewPhoneActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so it replaces any title set there.
        setTitle("更换手机号");
    }
}
