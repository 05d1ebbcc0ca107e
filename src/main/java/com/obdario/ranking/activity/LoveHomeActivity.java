package com.obdario.ranking.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 守护：a plain screen showing what it is opened with.
 */
public class LoveHomeActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = extra("title");
        setTitle(title.length() > 0 ? title : "守护");
        showExtras("receiverUserId", "loveUserId", "type", "rankingUser", "KEY_COINS_TYPE");
    }
}
