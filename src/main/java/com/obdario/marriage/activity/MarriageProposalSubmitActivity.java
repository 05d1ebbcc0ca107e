package com.obdario.marriage.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 求婚：a plain screen showing what it is opened with.
 */
public class MarriageProposalSubmitActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = extra("title");
        setTitle(title.length() > 0 ? title : "求婚");
        showExtras("scene", "marriage_id", "status", "use_draft", "bean");
    }
}
