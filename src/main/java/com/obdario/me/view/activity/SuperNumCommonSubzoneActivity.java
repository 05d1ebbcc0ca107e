package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 靓号专区：a plain screen showing what it is opened with.
 */
public class SuperNumCommonSubzoneActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("靓号专区");
        showExtras("KEY_INTENT_SUPER_NUMBER_GIVE_USERID", "me_SUPER_NUM_SUBZONE_TYPE", "KEY_DATA");
    }
}
