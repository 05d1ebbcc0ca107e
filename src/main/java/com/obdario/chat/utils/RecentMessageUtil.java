package com.obdario.chat.utils;

import com.obdario.chat.entity.RecentMessage;

public class RecentMessageUtil {
    public static boolean isVideoCall(RecentMessage recentMessage) {
        // TODO behaviour
        return false;
    }

    public static boolean isVoiceCall(RecentMessage recentMessage) {
        // TODO behaviour
        return false;
    }
}
