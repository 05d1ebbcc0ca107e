package com.obdario.view.activity;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 道具商城：a plain screen showing what it is opened with.
 */
public class PropsStoreActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = extra("KEY_TITLE_COMMON");
        setTitle(title.length() > 0 ? title : "道具商城");
        showExtras("KEY_DATA");
    }
}
