/*
 * Describes one list entry: identity and status strings, author display fields, title and content,
 * display hints, a nested reply record, pictures and conditions. Apart from showStart, every field
 * is set only through its setter and is null until then; showStart is a boolean that starts false.
 * Getters return the stored references, so lists taken from them are shared with the bean.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class ListBean implements Serializable {

    /**
     * Fixed so that instances serialized before a compatible field change can still be read back;
     * without it the JVM would derive a new value from the class shape.
     */
    private static final long serialVersionUID = -8908528480408294835L;

    /**
     * Every field from here to outdate_text is a String, so any numeric or yes/no reading must be
     * parsed by the caller, which must also allow for null.
     */
    private String id;
    private String userid;
    private String status;
    private String tag;
    private String nickname;
    private String nickname_tag;
    private String gender;
    private String avatar_tag;
    private String age;
    private String avatar;
    private String title;
    private String content;
    private String picture_click;
    private String content_desc;
    private String condition_desc;
    private String user_tag;
    private String show_reply_button;
    private String show_accost;
    private String status_desc;
    /**
     * A String, not an int; a caller using it as a line count must parse it and decide what to do
     * when it is null or not numeric.
     */
    private String content_max_line;
    private String reply_button_tag;
    private String shake_animation;
    private String time_desc;
    private String time_text;
    private String outdate_text;
    /**
     * Written along with this bean during Java serialization, so ReplyDataBean must be
     * serializable at run time whenever a non-null value is set.
     */
    private ReplyDataBean reply_data;
    /**
     * List fields are stored by reference: setPictures and setCondition keep the caller's list,
     * and later changes to that list show through the getters.
     */
    private List<MarriagePicBean> pictures;
    private List<ConditionBean> condition;
    /**
     * The only primitive field; unlike the others it is never null and defaults to false, and its
     * accessor follows the isX naming used for booleans.
     */
    private boolean showStart = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname_tag() {
        return nickname_tag;
    }

    public void setNickname_tag(String nickname_tag) {
        this.nickname_tag = nickname_tag;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar_tag() {
        return avatar_tag;
    }

    public void setAvatar_tag(String avatar_tag) {
        this.avatar_tag = avatar_tag;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicture_click() {
        return picture_click;
    }

    public void setPicture_click(String picture_click) {
        this.picture_click = picture_click;
    }

    public String getContent_desc() {
        return content_desc;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public String getCondition_desc() {
        return condition_desc;
    }

    public void setCondition_desc(String condition_desc) {
        this.condition_desc = condition_desc;
    }

    public String getUser_tag() {
        return user_tag;
    }

    public void setUser_tag(String user_tag) {
        this.user_tag = user_tag;
    }

    public String getShow_reply_button() {
        return show_reply_button;
    }

    public void setShow_reply_button(String show_reply_button) {
        this.show_reply_button = show_reply_button;
    }

    public String getShow_accost() {
        return show_accost;
    }

    public void setShow_accost(String show_accost) {
        this.show_accost = show_accost;
    }

    /**
     * Returns the nested record as stored, or null if none was set; no default instance is
     * created.
     */
    public ReplyDataBean getReply_data() {
        return reply_data;
    }

    public void setReply_data(ReplyDataBean reply_data) {
        this.reply_data = reply_data;
    }

    public List<MarriagePicBean> getPictures() {
        return pictures;
    }

    public void setPictures(List<MarriagePicBean> pictures) {
        this.pictures = pictures;
    }

    /**
     * Returns the ConditionBean list itself, not a copy, or null when setCondition has not run.
     */
    public List<ConditionBean> getCondition() {
        return condition;
    }

    public void setCondition(List<ConditionBean> condition) {
        this.condition = condition;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    /**
     * Returns false for any bean on which setShowStart was never called.
     */
    public boolean isShowStart() {
        return showStart;
    }

    public void setShowStart(boolean showStart) {
        this.showStart = showStart;
    }

    public String getContent_max_line() {
        return content_max_line;
    }

    public void setContent_max_line(String content_max_line) {
        this.content_max_line = content_max_line;
    }

    public String getReply_button_tag() {
        return reply_button_tag;
    }

    public void setReply_button_tag(String reply_button_tag) {
        this.reply_button_tag = reply_button_tag;
    }

    public String getShake_animation() {
        return shake_animation;
    }

    public void setShake_animation(String shake_animation) {
        this.shake_animation = shake_animation;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public String getOutdate_text() {
        return outdate_text;
    }

    public void setOutdate_text(String outdate_text) {
        this.outdate_text = outdate_text;
    }
}
