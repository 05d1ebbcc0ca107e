package com.obdario.chat.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdario.chat.view.CallControlView;
import com.obdario.view.BaseActivity;
import com.rensavio.im.avchat.AVChatManager;

/**
 * 视频（voip 时为语音）通话页：对方画面铺满，自己的画面在右上角，底部挂断。
 */
public class VideoChatActivity extends BaseActivity {

    /** 通话页是否在前台。 */
    public static boolean isActivityVisible;

    /** 通话扣费起点（房间最低金币）与最少分钟数，来自红包/计费信息。 */
    public String callState;
    public String needPermissionTip;
    /** 0 为我方发起（呼出），其它为接听方。 */
    public int returnState;
    /** 充值弹窗是否正在显示：0 否。 */
    public int rechargeDialogFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        RelativeLayout remoteView = new RelativeLayout(this);
        root.addView(remoteView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout localView = new RelativeLayout(this);
        FrameLayout.LayoutParams localParams = new FrameLayout.LayoutParams(dp(100), dp(150), Gravity.TOP | Gravity.END);
        localParams.setMargins(0, dp(48), dp(16), 0);
        root.addView(localView, localParams);

        CallControlView hangup = new CallControlView(this);
        hangup.setMode(1);
        hangup.setOnClickListener(v -> hangupCall());
        FrameLayout.LayoutParams hangupParams = new FrameLayout.LayoutParams(dp(72), dp(72), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        hangupParams.bottomMargin = dp(48);
        root.addView(hangup, hangupParams);
        setContentView(root);

        AVChatManager manager = AVChatManager.getInstance();
        manager.setRemoteView(remoteView);
        if (!getIntent().getBooleanExtra("voip", false)) {
            manager.setLocalView(localView);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    /** 挂断当前通话并关闭页面。 */
    public void hangupCall() {
        AVChatManager.getInstance().hangUpCall(null, false, true);
        closePage();
    }

    public void closePage() {
        isActivityVisible = false;
        finish();
    }

    public void onRechargeDialogDismiss() {
        rechargeDialogFlag = 0;
    }

    /** 通话中又来一通：提示正在通话中。 */
    public void showCallBusyTips() {
        Toast.makeText(this, "正在通话中", Toast.LENGTH_SHORT).show();
    }
}
