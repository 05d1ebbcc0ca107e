/*
 * Decides from the commType code whether a conversation's last message is a video call or a voice
 * call; a null conversation gives false for both.
 */
package com.obdario.chat.utils;

import com.obdario.chat.entity.RecentMessage;

/**
 * 会话最后一条消息的类型判断：commType 3 为语音通话，16 为视频通话。
 */
public class RecentMessageUtil {

    public static boolean isVideoCall(RecentMessage recentMessage) {
        return recentMessage != null && recentMessage.getCommType() == 16;
    }

    public static boolean isVoiceCall(RecentMessage recentMessage) {
        return recentMessage != null && recentMessage.getCommType() == 3;
    }
}
