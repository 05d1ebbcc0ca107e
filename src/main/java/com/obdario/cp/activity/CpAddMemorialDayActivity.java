package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 添加纪念日：a plain screen showing what it is opened with.
 */
public class CpAddMemorialDayActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加纪念日");
        showExtras("cp_id", "KEY_CP_MEMORIAL_BEAN");
    }
}
