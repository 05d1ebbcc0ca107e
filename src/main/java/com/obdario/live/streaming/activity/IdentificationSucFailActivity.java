/*
 * Shows the outcome of a live-streaming identity check and sends the user onward. onCreate reads
 * the result code, message and auth origin from the launching Intent and sets the success or
 * failure image, tip text and button label. onClick then uses the same stored code. On success,
 * both the back button and the main button open either the anchor activity or UpLoadingActivity,
 * depending on AuthStateManager's verified flag. On failure, the main button reopens
 * SetYourRealAuthActivity with the origin passed along, while the secretary text opens a chat and
 * leaves this page open.
 */
package com.obdario.live.streaming.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.obdario.R;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.common.AppGlobals;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.view.activity.SetYourRealAuthActivity;
import com.obdario.live.state.LiveActivityRouter;

/**
 * 直播认证结果页
 */
public class IdentificationSucFailActivity extends Activity implements View.OnClickListener {

    /**
     * Result code from the "errno" extra, where 0 means success; a missing extra reads as -1, so
     * it is treated as a failure.
     */
    private int errorCode;

    private ImageView idCardImage;
    private Button    leftButton, requestButton;
    private TextView  secretaryText, tipsText;
    /**
     * Value of "KEY_AUTH_FROM", passed on unchanged to SetYourRealAuthActivity when the user
     * retries; it is null when the launcher did not supply it.
     */
    private String authFrom;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navbar_leftButton://返回
                // Back only redirects after a success; on any other code it just closes this page.
                if (errorCode == 0) {
                    // Unverified users go to the activity that LiveActivityRouter names as anchor,
                    // with role 1, room name "1" and orientation false; verified users go to
                    // UpLoadingActivity instead.
                    if (!AuthStateManager.getInstance().isVerified()) {
                        Intent intent = new Intent(IdentificationSucFailActivity.this, LiveActivityRouter.getInstance().getAnchorActivity());
                        intent.putExtra("role", 1);
                        intent.putExtra("roomName", "1");
                        intent.putExtra("orientation", false);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(IdentificationSucFailActivity.this, UpLoadingActivity.class));
                    }
                }
                finish();
                break;
            case R.id.btn_request://按钮
                if (errorCode == 0) {
                    if (!AuthStateManager.getInstance().isVerified()) {
                        Intent intent = new Intent(IdentificationSucFailActivity.this, LiveActivityRouter.getInstance().getAnchorActivity());
                        intent.putExtra("role", 1);
                        intent.putExtra("roomName", "1");
                        intent.putExtra("orientation", false);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(IdentificationSucFailActivity.this, UpLoadingActivity.class));
                    }
                } else {
                    Intent intent = new Intent(IdentificationSucFailActivity.this, SetYourRealAuthActivity.class);
                    intent.putExtra("KEY_AUTH_FROM", authFrom);
                    startActivity(intent);
                }
                // Both branches finish this page, so going back from the next screen does not
                // return to this result.
                finish();
                break;
            case R.id.tv_Secretary://小秘书
                Intent serIntent = new Intent(IdentificationSucFailActivity.this, ChatActivity.class);
                serIntent.putExtra("userid", "8000");
                serIntent.putExtra("friendShowName", AppGlobals.getHelper().getNickname());
                serIntent.putExtra("distance", "0.0");
                // Unlike the other two cases there is no finish here, so leaving the chat comes
                // back to this page.
                startActivity(serIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils2.setStatusBarTransparent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_suc_fail);
        authFrom = getIntent().getStringExtra("KEY_AUTH_FROM");
        errorCode = getIntent().getIntExtra("errno", -1);
        String message = getIntent().getStringExtra("content");

        idCardImage = (ImageView) findViewById(R.id.iv_id_card);
        // This id comes from com.zq.ms.R, not com.obdario.R like the other views.
        tipsText = (TextView) findViewById(com.zq.ms.R.id.tv_tips);
        requestButton = (Button) findViewById(R.id.btn_request);
        requestButton.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.navbar_leftButton);
        leftButton.setOnClickListener(this);
        secretaryText = (TextView) findViewById(R.id.tv_Secretary);
        secretaryText.setText(AppGlobals.getHelper().getNickname());
        secretaryText.setOnClickListener(this);
        if (errorCode == 0) {
            idCardImage.setImageResource(R.drawable.ms_live_qualification_success_icon);
            tipsText.setText("恭喜你认证成功，立即开播享受欢呼和礼物吧");
            requestButton.setText("立即开播");
        } else {
            idCardImage.setImageResource(R.drawable.ms_live_qualification_failed_icon);
            // A non-empty "content" message replaces the generic failure text.
            if (!StringUtils2.isEmptyValue(message)) {
                tipsText.setText(message);
            } else {
                tipsText.setText("认证失败");
            }
            requestButton.setText("重新认证");
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // While ActivityUtils2 reports the orientation as locked, change requests are dropped
        // before they reach the framework.
        if(ActivityUtils2.isOrientationLocked(this)){
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
