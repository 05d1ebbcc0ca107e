package com.obdario.more.view;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 安全设置：the account safety screen. isShowing stays true while it exists, also under other
 * screens opened from it, so the settings refresh event reaches it (see UserSettingHelper).
 */
public class SafeSettingActivity extends SimpleScreenActivity {

    /**
     * Static, so it belongs to the process rather than one instance; set in onCreate and cleared
     * in onDestroy.
     */
    public static boolean isShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        setTitle("安全设置");
    }

    @Override
    protected void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }
}
