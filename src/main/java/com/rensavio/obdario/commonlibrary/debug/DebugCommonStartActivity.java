/*
 * Debug launcher screen whose layout holds four buttons: three open the refresh, tab layout and
 * emoji debug screens, and the database button's handler has no body. All wiring happens in
 * onCreate; initViews and initDatas stay empty.
 */
package com.rensavio.obdario.commonlibrary.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.config.CommonConfig;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiProvider;
import com.vanniktech.emoji.EmojiManager;

public class DebugCommonStartActivity extends BaseCommonActivity {
    @Override
    protected int initContentView() {
        return R.layout.common_activity_debug_common_start;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate so mode 1 is already in place when the base activity's
        // creation code runs.
        CommonConfig.getInstance().setMode(1);
        super.onCreate(savedInstanceState);

        // These lookups come after super.onCreate, so the layout named by initContentView must be
        // set by then; otherwise findViewById returns null and setOnClickListener throws.
        findViewById(R.id.button_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DebugCommonStartActivity.this, DebugRefreshActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.button_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DebugCommonStartActivity.this, DebugTabLayoutActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.button_db).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.button_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The provider is installed on each tap, before the emoji screen starts, so that
                // screen's emoji views have one when they first render.
                EmojiManager.install(new RensaVioEmojiProvider());
                Intent intent = new Intent(DebugCommonStartActivity.this, DebugEmojiActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {

    }
}
