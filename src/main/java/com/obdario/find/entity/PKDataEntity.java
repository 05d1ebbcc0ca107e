/*
 * Gathers the state of one PK session: two Micinguser sides, punishment and timing values, the PK
 * type and length, interaction flags with their tips and dialog, and a follow value. Every field
 * is stored as given, and times and durations stay as text, so nothing here parses, orders or
 * compares them. Callers read the two sides through getLiveuser and getMicinguser, and toString
 * nests each side's own toString. The title can be read but has no setter here.
 */
package com.obdario.find.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.live.entity.PkIntercationTips;

import java.io.Serializable;

public class PKDataEntity implements Serializable {
    /**
     * Both sides share the Micinguser type, so the same fields describe each participant, and
     * either can be null until its setter runs.
     */
    private Micinguser liveuser;
    private Micinguser micinguser;

    private String punish;
    /**
     * Held as text; nothing here checks that punishtime_end_time falls after punishtime or after
     * pk_end_time.
     */
    private String punishtime;
    private String punishtime_end_time;
    private String send_to_another_anchor;
    private String pktype;
    /**
     * Text alongside pktype; the class does not derive an end time from pk_start_time plus this
     * length, so pk_end_time must be set on its own.
     */
    private String pktimelong;
    /**
     * Stored next to show_intercation and click_intercation_toast; the class never ties them
     * together, so each is read and written independently.
     */
    private String intercation_status;
    private String pk_start_time;
    private String pk_end_time;
    private String pk_end_title;
    private String title;
    private String show_intercation;
    /**
     * Object-valued fields for the interaction tips and dialog stay null until set, and their
     * contents come from classes not built here.
     */
    private PkIntercationTips intercation_tips;
    private String click_intercation_toast;
    private DialogButton intercation_dialog;
    /**
     * A text value separate from micinguser.is_follow; setting one does not change the other.
     */
    private String follow_micuser;

    public String getClick_intercation_toast() {
        return click_intercation_toast;
    }

    public void setClick_intercation_toast(String click_intercation_toast) {
        this.click_intercation_toast = click_intercation_toast;
    }

    public String getShow_intercation() {
        return show_intercation;
    }

    public void setShow_intercation(String show_intercation) {
        this.show_intercation = show_intercation;
    }

    public PkIntercationTips getIntercation_tips() {
        return intercation_tips;
    }

    public void setIntercation_tips(PkIntercationTips intercation_tips) {
        this.intercation_tips = intercation_tips;
    }

    public String getPk_end_time() {
        return pk_end_time;
    }

    public String getPk_end_title() {
        return pk_end_title;
    }

    public void setPk_end_time(String pk_end_time) {
        this.pk_end_time = pk_end_time;
    }

    public void setPk_end_title(String pk_end_title) {
        this.pk_end_title = pk_end_title;
    }

    public String getPk_start_time() {
        return pk_start_time;
    }

    public void setPk_start_time(String pk_start_time) {
        this.pk_start_time = pk_start_time;
    }

    public String getIntercation_status() {
        return intercation_status;
    }

    public void setIntercation_status(String intercation_status) {
        this.intercation_status = intercation_status;
    }

    public String getPktype() {
        return pktype;
    }

    public String getPktimelong() {
        return pktimelong;
    }

    public void setPktype(String pktype) {
        this.pktype = pktype;
    }

    public void setPktimelong(String pktimelong) {
        this.pktimelong = pktimelong;
    }

    public String getSend_to_another_anchor() {
        return send_to_another_anchor;
    }

    public void setSend_to_another_anchor(String send_to_another_anchor) {
        this.send_to_another_anchor = send_to_another_anchor;
    }

    public String getPunishtime_end_time() {
        return punishtime_end_time;
    }

    public void setPunishtime_end_time(String punishtime_end_time) {
        this.punishtime_end_time = punishtime_end_time;
    }

    public String getPunishtime() {
        return punishtime;
    }

    public void setPunishtime(String punishtime) {
        this.punishtime = punishtime;
    }

    public String getPunish() {
        return punish;
    }

    public void setPunish(String punish) {
        this.punish = punish;
    }

    public Micinguser getLiveuser() {
        return liveuser;
    }

    public void setLiveuser(Micinguser liveuser) {
        this.liveuser = liveuser;
    }

    public Micinguser getMicinguser() {
        return micinguser;
    }

    public void setMicinguser(Micinguser micinguser) {
        this.micinguser = micinguser;
    }

    public DialogButton getIntercation_dialog() {
        return intercation_dialog;
    }

    public void setIntercation_dialog(DialogButton intercation_dialog) {
        this.intercation_dialog = intercation_dialog;
    }

    public String getFollow_micuser() {
        return follow_micuser;
    }

    public void setFollow_micuser(String follow_micuser) {
        this.follow_micuser = follow_micuser;
    }

    /**
     * Prints only the two sides, each through Micinguser.toString, for example
     * PKDataEntity{liveuser=micinguser{userid='…', …}, micinguser=null} when the second side is
     * unset; all other fields are left out.
     */
    @Override
    public String toString() {
        return "PKDataEntity{" +
                "liveuser=" + liveuser +
                ", micinguser=" + micinguser +
                '}';
    }

    /** PK 主题 */
    public String getTitle() {
        // No method in this class assigns title, so it stays null unless it is filled by something
        // other than a setter.
        return title;
    }
}
