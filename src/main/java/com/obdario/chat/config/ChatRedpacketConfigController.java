/*
 * Lazily creates one shared instance on the first getInstance call; the method is synchronized, so
 * concurrent first calls cannot create two instances.
 */
package com.obdario.chat.config;

public class ChatRedpacketConfigController {
    private static ChatRedpacketConfigController instance;

    public static synchronized ChatRedpacketConfigController getInstance() {
        if (instance == null) {
            instance = new ChatRedpacketConfigController();
        }
        return instance;
    }
    /**
     * Private with only a getter and no setter in this class, so it reads as null until something
     * fills it.
     */
    private String chatRedPacket;

    public String getChatRedPacket() {
        return chatRedPacket;
    }
}
