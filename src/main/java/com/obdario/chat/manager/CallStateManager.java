package com.obdario.chat.manager;

/**
 * Lazily created shared instance holding a userTag string; the synchronized getInstance keeps
 * concurrent first calls from creating two instances.
 */
public class CallStateManager {
    private static CallStateManager instance;

    public static synchronized CallStateManager getInstance() {
        if (instance == null) {
            instance = new CallStateManager();
        }
        return instance;
    }
    private String userTag;

    public String getUserTag() {
        return userTag;
    }
}
