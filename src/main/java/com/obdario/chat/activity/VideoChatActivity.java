package com.obdario.chat.activity;

import com.obdario.view.BaseActivity;

public class VideoChatActivity extends BaseActivity {
    public String callState;
    public String needPermissionTip;
    public static boolean isActivityVisible;
    public int returnState;
    public int rechargeDialogFlag;

    public void closePage() {
        // TODO behaviour
    }

    public void hangupCall() {
        // TODO behaviour
    }

    public void onRechargeDialogDismiss() {
        // TODO behaviour
    }

    public void showCallBusyTips() {
        // TODO behaviour
    }
}
