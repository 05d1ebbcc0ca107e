package com.obdario.chat.message;

public class MessageListProcessor {
    private static MessageListProcessor instance;

    public static synchronized MessageListProcessor getInstance() {
        if (instance == null) {
            instance = new MessageListProcessor();
        }
        return instance;
    }
}
