package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * CP邀请：a plain screen showing what it is opened with.
 */
public class CPInviteActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("CP邀请");
        showExtras("KEY_INTENT_CFG");
    }
}
