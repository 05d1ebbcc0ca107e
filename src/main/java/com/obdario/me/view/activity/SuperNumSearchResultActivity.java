package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 靓号搜索：a plain screen showing what it is opened with.
 */
public class SuperNumSearchResultActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("靓号搜索");
        showExtras("me_SUPER_NUM_SEARCH_CONTENT", "KEY_INTENT_CFG");
    }
}
