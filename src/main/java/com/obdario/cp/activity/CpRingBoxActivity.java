package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 戒指盒：a plain screen showing what it is opened with.
 */
public class CpRingBoxActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = extra("name");
        setTitle(title.length() > 0 ? title : "戒指盒");
        showExtras("key_params");
    }
}
