/*
 * Shows the given tip text in a plain alert dialog with one OK button, through a lazily created
 * shared instance. Only msg_tips and the context affect what is shown.
 */
package com.obdario.chat.tips;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * 点击消息提示里的规则链接（obdario://msg_tips_rule）后，弹窗显示该条消息提示的规则说明。
 */
public class MsgTipsRuleHelper {
    private static MsgTipsRuleHelper instance;

    public static synchronized MsgTipsRuleHelper getInstance() {
        if (instance == null) {
            instance = new MsgTipsRuleHelper();
        }
        return instance;
    }

    public void show(Context context, String msg_type, String msg_id, String msg_tips) {
        // Skips empty text and any context that is not a live Activity, because an AlertDialog
        // needs an Activity window and showing one on a finishing Activity can fail.
        if (TextUtils.isEmpty(msg_tips) || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(msg_tips)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
