/*
 * Serializable pair of Strings, both null until set, holding a friendly value and the friend's
 * user id, with plain getters and setters.
 */
package com.obdario.chat.data.bean;

import java.io.Serializable;

public class AddFriendlyResult implements Serializable {

    private String friendly;
    private String friend_userid;

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setFriend_userid(String friend_userid) {
        this.friend_userid = friend_userid;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getFriend_userid() {
        return friend_userid;
    }
}
