/*
 * Shows a three-way prompt for real-person verification: leave, open a chat with the official
 * account, or start identification. The KEY_AUTH_FROM extra read in onCreate is passed on
 * unchanged to IdentificationActivity. Every branch that opens another screen also finishes this
 * one.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obdario.R;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.common.AppGlobals;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.view.BaseActivity;

public class SetYourRealAuthActivity extends BaseActivity {

    private Button btnLeft;
    private Button btnAuth;
    private Button btnRight;
    private String authFrom;
    /**
     * All three buttons share this listener and are told apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_left:
                    finish();
                    break;
                case R.id.button_right:
                    // Opens a chat with the fixed user id "8000" under the official display name
                    // from AppGlobals, with the distance set to "0.0".
                    Intent intent = new Intent(SetYourRealAuthActivity.this, ChatActivity.class);
                    intent.putExtra("userid", "8000");
                    intent.putExtra("friendShowName", AppGlobals.getHelper().getOfficialShowName());
                    intent.putExtra("distance", "0.0");
                    startActivity(intent);
                    finish();
                    break;
                case R.id.btn_Auth_photo:  // 相机拍照
                    // While call interception is on, the click is ignored and the activity stays
                    // open.
                    if (CommonUtils.isCallInterceptOn()) {
                        return;
                    }
                    intent = new Intent(SetYourRealAuthActivity.this, IdentificationActivity.class);
                    // A missing extra is forwarded in the form StringUtils2.nullToEmpty returns,
                    // so IdentificationActivity always receives the KEY_AUTH_FROM key.
                    intent.putExtra("KEY_AUTH_FROM", StringUtils2.nullToEmpty(authFrom));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    break;

            }
        }
    };

    private void init() {
        btnLeft = (Button) findViewById(R.id.button_left);
        btnLeft.setOnClickListener(clickListener);
        btnRight = (Button) findViewById(R.id.button_right);
        btnRight.setOnClickListener(clickListener);
        btnAuth= (Button) findViewById(R.id.btn_Auth_photo);
        btnAuth.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yourrealauth);
        // Can be null when the launching intent carries no KEY_AUTH_FROM extra; the auth button
        // branch handles that case.
        authFrom = getIntent().getStringExtra("KEY_AUTH_FROM");
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
