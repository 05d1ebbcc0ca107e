/*
 * Serializable holder for a cp message's strings: button, cp_id, expire_time, invite_id, pic,
 * status, subtitle, tag and type.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class CpMessage implements Serializable {
    private String cp_id;

    /**
     * cp_id and status are the only fields with setters, so they are the two values callers can
     * change after the object is built.
     */
    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
    private String button;

    public String getButton() {
        return button;
    }

    public String getCp_id() {
        return cp_id;
    }
    /**
     * Kept as a String like every other field here; callers must parse it themselves before
     * comparing times.
     */
    private String expire_time;

    public String getExpire_time() {
        return expire_time;
    }
    private String invite_id;

    public String getInvite_id() {
        return invite_id;
    }
    private String pic;

    public String getPic() {
        return pic;
    }

    public String getStatus() {
        return status;
    }
    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }
    private String tag;

    public String getTag() {
        return tag;
    }
    private String type;

    public String getType() {
        return type;
    }
}
