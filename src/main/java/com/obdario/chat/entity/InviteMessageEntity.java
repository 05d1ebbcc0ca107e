/*
 * Holds an invitation message's content, its type and two tag pairs as string properties with
 * plain accessors, and unset fields are null.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class InviteMessageEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while it stays the same.
     * Changing it makes Java deserialization reject data written with the old value.
     */
    private static final long serialVersionUID = 2534577993567245836L;

    private String content;
    /**
     * from_tag and from_tag_text form a pair kept apart from tag and tag_text, and each field is
     * set on its own.
     */
    private String from_tag;
    private String from_tag_text;
    private String tag;
    private String tag_text;
    private String type;

    public String getContent() {
        return content;
    }

    public String getFrom_tag() {
        return from_tag;
    }

    public String getFrom_tag_text() {
        return from_tag_text;
    }

    public String getTag() {
        return tag;
    }

    public String getTag_text() {
        return tag_text;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom_tag(String from_tag) {
        this.from_tag = from_tag;
    }

    public void setFrom_tag_text(String from_tag_text) {
        this.from_tag_text = from_tag_text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
