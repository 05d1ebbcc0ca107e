package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class MyMarriageListInfoBean implements Serializable {


    private String status;
    private String avatar;
    private String age;
    private String title;
    private String gender;
    private String id;
    private String userid;
    private String nickname;
    private String outdate_text;
    private String days_text;
    private String content;
    private String content_desc;
    private String status_desc;
    private String right_button_desc;
    private String right_button_tag;
    private String condition_desc;
    private String delete_button_show;
    private String nickname_tag;
    private String avatar_tag;
    private String card_tag;
    private String show_accost;
    private String isDart;
    private String publish_text;
    private String time_text;
    private String picture_click;
    private String content_max_line;
    private List<ConditionBean> condition;
    private List<MarriagePicBean> pictures;
    private ReplyDataBean reply_data;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_tag() {
        return avatar_tag;
    }

    public String getCard_tag() {
        return card_tag;
    }

    public List<ConditionBean> getCondition() {
        return condition;
    }

    public String getCondition_desc() {
        return condition_desc;
    }

    public String getContent() {
        return content;
    }

    public String getContent_desc() {
        return content_desc;
    }

    public String getContent_max_line() {
        return content_max_line;
    }

    public String getDays_text() {
        return days_text;
    }

    public String getDelete_button_show() {
        return delete_button_show;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getIsDart() {
        return isDart;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNickname_tag() {
        return nickname_tag;
    }

    public String getOutdate_text() {
        return outdate_text;
    }

    public String getPicture_click() {
        return picture_click;
    }

    public List<MarriagePicBean> getPictures() {
        return pictures;
    }

    public String getPublish_text() {
        return publish_text;
    }

    public ReplyDataBean getReply_data() {
        return reply_data;
    }

    public String getRight_button_desc() {
        return right_button_desc;
    }

    public String getRight_button_tag() {
        return right_button_tag;
    }

    public String getShow_accost() {
        return show_accost;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getTime_text() {
        return time_text;
    }

    public String getTitle() {
        return title;
    }

    public String getUserid() {
        return userid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_tag(String avatar_tag) {
        this.avatar_tag = avatar_tag;
    }

    public void setCard_tag(String card_tag) {
        this.card_tag = card_tag;
    }

    public void setCondition(List<ConditionBean> condition) {
        this.condition = condition;
    }

    public void setCondition_desc(String condition_desc) {
        this.condition_desc = condition_desc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public void setContent_max_line(String content_max_line) {
        this.content_max_line = content_max_line;
    }

    public void setDays_text(String days_text) {
        this.days_text = days_text;
    }

    public void setDelete_button_show(String delete_button_show) {
        this.delete_button_show = delete_button_show;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDart(String isDart) {
        this.isDart = isDart;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNickname_tag(String nickname_tag) {
        this.nickname_tag = nickname_tag;
    }

    public void setOutdate_text(String outdate_text) {
        this.outdate_text = outdate_text;
    }

    public void setPicture_click(String picture_click) {
        this.picture_click = picture_click;
    }

    public void setPictures(List<MarriagePicBean> pictures) {
        this.pictures = pictures;
    }

    public void setPublish_text(String publish_text) {
        this.publish_text = publish_text;
    }

    public void setReply_data(ReplyDataBean reply_data) {
        this.reply_data = reply_data;
    }

    public void setRight_button_desc(String right_button_desc) {
        this.right_button_desc = right_button_desc;
    }

    public void setRight_button_tag(String right_button_tag) {
        this.right_button_tag = right_button_tag;
    }

    public void setShow_accost(String show_accost) {
        this.show_accost = show_accost;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
