package com.obdario.dynamic.view;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 动态：a plain screen showing what it is opened with.
 */
public class UserBlogListActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = extra("userName");
        setTitle(title.length() > 0 ? title : "动态");
        showExtras("userid", "user_avatar");
    }
}
