/*
 * Records whether one user, identified by id, is followed. Both values come through the
 * constructor, and the setters can change them later; there is no no-argument constructor.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class FocusStatusData implements Serializable {
    private boolean isFollowed;
    private String userId;

    public FocusStatusData(String userId, boolean isFollowed) {
        this.userId = userId;
        this.isFollowed = isFollowed;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isFollowed() {
        return this.isFollowed;
    }

    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
