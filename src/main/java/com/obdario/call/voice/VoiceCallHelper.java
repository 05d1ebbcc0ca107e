package com.obdario.call.voice;

import com.obdario.user.model.UserInfo;

public class VoiceCallHelper {
    public static void startCall(UserInfo userInfo) {
        // TODO behaviour
    }
}
