/*
 * Debug screen with two buttons: one sends a SIP message broadcast through BroadcastSender with
 * all four arguments empty, the other opens the database test screen.
 */
package com.obdario.debug;

import android.content.Intent;
import android.os.Bundle;

import com.obdario.R;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.view.BaseActivity;

public class DebugAppSendMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_debug_app_send_msg);
        findViewById(R.id.btnSendMsg).setOnClickListener((v) -> {
            BroadcastSender.sendSipMessageBroadcast("", "", "", "");
        });
        findViewById(R.id.btnIntentDBTest).setOnClickListener((v) -> {
            // Explicit intent to DebugAppDBTestActivity within this app.
            Intent intent = new Intent(this, DebugAppDBTestActivity.class);
            startActivity(intent);
        });
    }

}
