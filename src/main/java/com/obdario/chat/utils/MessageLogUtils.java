/*
 * Writes debug-level log lines under the tag "MessageLog" for intents, message ids and outgoing
 * sends. Each method builds one string and passes it to Log.d.
 */
package com.obdario.chat.utils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obdario.chat.entity.ChatMessage;

/**
 * 消息收发的调试日志。
 */
public class MessageLogUtils {

    private static final String TAG = "MessageLog";

    public static void logIntentWithTag(Intent intent, String token) {
        if (intent == null) {
            return;
        }
        // Starts with the action (the text "null" when there is none) and appends each extra as "
        // key=value". Example: action A with extra id=7 and token T logs "T: A id=7".
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        Log.d(TAG, token + ": " + sb);
    }

    public static void logMessage(String text, ChatMessage chatMessage) {
        // A null message logs an empty id instead of throwing.
        Log.d(TAG, text + " msgID=" + (chatMessage == null ? "" : chatMessage.getMsgID()));
    }

    public static void logMessageFlag(boolean flag, ChatMessage message) {
        Log.d(TAG, "flag=" + flag + " msgID=" + (message == null ? "" : message.getMsgID()));
    }

    public static void logSend(String message, String remoteID, String sipAddr, String timeStr) {
        Log.d(TAG, "send to " + remoteID + "@" + sipAddr + " at " + timeStr + ": " + message);
    }
}
