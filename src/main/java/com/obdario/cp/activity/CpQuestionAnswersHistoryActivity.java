package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 问答记录：a plain screen showing what it is opened with.
 */
public class CpQuestionAnswersHistoryActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("问答记录");
        showExtras("cp_id");
    }
}
