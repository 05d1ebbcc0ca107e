package com.obdario.threestone.view;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 三生石：a plain screen showing what it is opened with.
 */
public class ThreeStoneSubmitActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("三生石");
        showExtras("from_userid", "scene", "to_user_name", "to_userid", "stone_id");
    }
}
