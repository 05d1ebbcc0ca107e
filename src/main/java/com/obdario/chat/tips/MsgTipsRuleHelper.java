package com.obdario.chat.tips;

import android.content.Context;

public class MsgTipsRuleHelper {
    private static MsgTipsRuleHelper instance;

    public static synchronized MsgTipsRuleHelper getInstance() {
        if (instance == null) {
            instance = new MsgTipsRuleHelper();
        }
        return instance;
    }

    public void show(Context context, String msg_type, String msg_id, String msg_tips) {
        // TODO behaviour
    }
}
