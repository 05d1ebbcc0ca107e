/*
 * Holds one chat-page setting, an int defaulting to 0; ChatMessage creates an instance of this for
 * every message.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class ChatSettingBean implements Serializable {
    private int user_count_invisible = 0;

    public int getUser_count_invisible() {
        return user_count_invisible;
    }

    public void setUser_count_invisible(int user_count_invisible) {
        this.user_count_invisible = user_count_invisible;
    }
}
