package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 编辑CP日常：a plain screen showing what it is opened with.
 */
public class CpDailyEditActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("编辑CP日常");
        showExtras("KEY_CP_ALBUM_DATA", "cp_id");
    }
}
