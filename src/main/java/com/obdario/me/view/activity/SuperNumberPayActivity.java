package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 购买靓号：a plain screen showing what it is opened with.
 */
public class SuperNumberPayActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("购买靓号");
        showExtras("KEY_DATA", "KEY_TAG_SUPER_NUMBER_GIVE_USERID", "KEY_INTENT_SCENE", "KEY_ID");
    }
}
