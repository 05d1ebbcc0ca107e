package com.obdario.common.activity;

import android.os.Bundle;

/**
 * 网络检测：a plain screen showing what it is opened with.
 */
public class CheckNetworkActivity extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("网络检测");
    }
}
