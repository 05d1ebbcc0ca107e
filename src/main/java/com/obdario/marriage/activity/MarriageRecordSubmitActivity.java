package com.obdario.marriage.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 结婚登记：a plain screen showing what it is opened with.
 */
public class MarriageRecordSubmitActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("结婚登记");
        showExtras("scene", "marriage_id", "bean");
    }
}
