package com.obdario.marriage.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 结婚记录：a plain screen showing what it is opened with.
 */
public class MarriageRecordListActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = extra("title");
        setTitle(title.length() > 0 ? title : "结婚记录");
        showExtras("scene");
    }
}
