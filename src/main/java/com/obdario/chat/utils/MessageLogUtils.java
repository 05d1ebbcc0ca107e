package com.obdario.chat.utils;

import android.content.Intent;
import com.obdario.chat.entity.ChatMessage;

public class MessageLogUtils {
    public static void logIntentWithTag(Intent intent, String token) {
        // TODO behaviour
    }

    public static void logMessage(String localizedMessage, ChatMessage chatMessage) {
        // TODO behaviour
    }

    public static void logMessageFlag(boolean flag, ChatMessage message) {
        // TODO behaviour
    }

    public static void logSend(String message, String remoteID, String sipAddr, String timeStr) {
        // TODO behaviour
    }
}
