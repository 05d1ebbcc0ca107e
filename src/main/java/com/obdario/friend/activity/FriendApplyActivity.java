package com.obdario.friend.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 好友申请：a plain screen showing what it is opened with.
 */
public class FriendApplyActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("好友申请");
    }
}
