package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 解除CP关系：a plain screen showing what it is opened with.
 */
public class CpDissolveRelationshipActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("解除CP关系");
        showExtras("cp_id", "KEY_INTENT_CFG");
    }
}
