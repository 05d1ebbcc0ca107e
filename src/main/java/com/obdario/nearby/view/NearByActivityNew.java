package com.obdario.nearby.view;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 附近的人：a plain screen showing what it is opened with.
 */
public class NearByActivityNew extends SimpleScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("附近的人");
    }
}
