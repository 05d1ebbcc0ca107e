/*
 * Holds one list of chat messages in a lazily created, unsynchronized singleton, so one screen can
 * hand a list to another. getMessages returns null until setMessages is called, and the list is
 * kept by reference.
 */
package com.obdario.chat.utils;

import com.obdario.chat.entity.ChatMessage;

import java.util.ArrayList;

public class ChatMessageCache {
    private static ChatMessageCache instance;
    private ArrayList<ChatMessage> messages;

    public static ChatMessageCache getInstance() {
        if (instance == null) {
            instance = new ChatMessageCache();
        }
        return instance;
    }

    public void setMessages(ArrayList<ChatMessage> messages) {
        this.messages = messages;
    }

    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }
}
