package com.obdario.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 邀请好友：a plain screen showing what it is opened with.
 */
public class InviteFriendCatActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = extra("title");
        setTitle(title.length() > 0 ? title : "邀请好友");
    }
}
