package com.obdario.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * Target of the app's own notifications: brings the app to the front, on the main tabs (which
 * handle common_key_tag) when an account is logged in, else through the start page.
 */
public class AppTagActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        // Only the user id is checked here; without one, the tag extra is dropped and the start
        // page decides where to go.
        if (StringUtils2.isNotEmpty(UserSession.getInstance().getUserId())) {
            intent = new Intent(this, MainTabActivity.class);
            String tag = getIntent().getStringExtra("common_key_tag");
            if (StringUtils2.isNotEmpty(tag)) {
                intent.putExtra("common_key_tag", tag);
            }
            // CLEAR_TOP with SINGLE_TOP reuses a running MainTabActivity and closes the activities
            // above it, instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(this, AppStartPager.class);
        }
        startActivity(intent);
        finish();
    }
}
