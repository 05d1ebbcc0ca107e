package com.obdario.cp.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * CP问答：a plain screen showing what it is opened with.
 */
public class CpQuestionAnswersActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("CP问答");
        showExtras("cp_id", "KEY_CP_ANSWER_ID");
    }
}
