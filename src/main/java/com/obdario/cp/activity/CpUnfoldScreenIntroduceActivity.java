package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * CP开屏：a plain screen showing what it is opened with.
 */
public class CpUnfoldScreenIntroduceActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("CP开屏");
        showExtras("cp_id", "KEY_INTENT_CFG");
    }
}
