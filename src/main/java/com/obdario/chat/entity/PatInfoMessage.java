/*
 * Describes one pat event between two users: sender and target nicknames and uids, pat content and
 * text, the pat message id and a play flag. The strings are plain and null until they are set, and
 * every field changes only through its own setter, with no validation or cross-field checks.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class PatInfoMessage implements Serializable {
    private String from_nick;
    private String from_uid;
    private String pat_content;
    private String pat_msg_id;
    private String pat_text;
    private String to_nick;
    private String to_uid;
    /**
     * The only non-String field. It starts false and changes only through setPlay, so a freshly
     * built or freshly filled instance reports false until a caller sets it.
     */
    private boolean play = false;

    public String getFrom_nick() {
        return from_nick;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getPat_content() {
        return pat_content;
    }

    public String getPat_msg_id() {
        return pat_msg_id;
    }

    public String getPat_text() {
        return pat_text;
    }

    public String getTo_nick() {
        return to_nick;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public boolean isPlay() {
        return play;
    }

    public void setFrom_nick(String from_nick) {
        this.from_nick = from_nick;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public void setPat_content(String pat_content) {
        this.pat_content = pat_content;
    }

    public void setPat_msg_id(String pat_msg_id) {
        this.pat_msg_id = pat_msg_id;
    }

    public void setPat_text(String pat_text) {
        this.pat_text = pat_text;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public void setTo_nick(String to_nick) {
        this.to_nick = to_nick;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }
}
