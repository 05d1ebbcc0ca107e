package com.obdario.chat.listener;

import com.obdario.chat.entity.ChatMessage;
import java.util.List;

/**
 * Callback that receives a list of ChatMessage objects through onMessagesLoaded.
 */
public interface MessageListCallback {
    void onMessagesLoaded(List<ChatMessage> arg0);
}
