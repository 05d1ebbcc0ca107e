/*
 * Holds three strings for a pat: content, text and the target's nickname. They have plain
 * accessors and no defaults, so each reads null until it is set. The class is Serializable without
 * a declared version id.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class PatCheckBean implements Serializable {
    private String pat_content;
    private String pat_text;
    private String to_nick;
    public String getPat_content() {
        return pat_content;
    }
    public String getPat_text() {
        return pat_text;
    }
    public String getTo_nick() {
        return to_nick;
    }
    public void setPat_content(String pat_content) {
        this.pat_content = pat_content;
    }

    public void setPat_text(String pat_text) {
        this.pat_text = pat_text;
    }

    public void setTo_nick(String to_nick) {
        this.to_nick = to_nick;
    }
}
