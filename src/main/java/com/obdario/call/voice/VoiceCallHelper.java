/*
 * Opens the voice call screen for a given user from anywhere in the app: it copies id, avatar,
 * nickname and voip switch into an IntentBean marked as outgoing and starts AudioChatActivity from
 * the application context.
 */
package com.obdario.call.voice;

import android.content.Intent;

import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

/**
 * 从私聊以外的地方（链接、通知）向某人发起语音通话，打开语音通话页并呼出。
 */
public class VoiceCallHelper {

    public static void startCall(UserInfo userInfo) {
        // Nothing happens for a null user or when CommonUtils.isCallIntercepted("2") returns true.
        if (userInfo == null || CommonUtils.isCallIntercepted("2")) {
            return;
        }
        AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
        intentBean.setUserid(userInfo.getUserid());
        intentBean.setAvatar(userInfo.getAvatar());
        intentBean.setNickname(userInfo.getNickname());
        intentBean.setVoip_switch(userInfo.getVoip_switch());
        intentBean.setCallOut(true);
        Intent intent = new Intent(ApplicationBase.instance, AudioChatActivity.class);
        intent.putExtra("intentBean", intentBean);
        // Starting an activity from a non-activity context needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.instance.startActivity(intent);
    }
}
