/*
 * Carries a gift summary: a title, user and level info, an empty-state text, and for each
 * direction a caption, a count and a list of Gift items. Received and sent data sit in parallel
 * fields with matching accessors.
 */
package com.obdario.cp.bean;

import com.obdario.chat.entity.Gift;

import java.io.Serializable;
import java.util.List;

/**
 *
 *  cp 送的礼物集合的bean
 *
 */
public class CpGiftListDataBean implements Serializable {

    private String title;
    private UserinfoBean userinfo;
    private LevelInfoBean level_info;
    private String empty_text;
    private String receive_num_text;
    /**
     * The count is a separate string from receive_list; nothing here keeps it equal to the list
     * size, so the two can disagree.
     */
    private String receive_num;
    /**
     * Lists are stored and returned by reference and are null until set, so readers must guard
     * against null before iterating.
     */
    private List<Gift> receive_list;
    private String send_num_text;
    /**
     * Same pattern as the receive side: send_num is text and is not derived from send_list.
     */
    private String send_num;
    private List<Gift> send_list;

    public String getEmpty_text() {
        return empty_text;
    }

    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    public List<Gift> getReceive_list() {
        return receive_list;
    }

    public String getReceive_num() {
        return receive_num;
    }

    public String getReceive_num_text() {
        return receive_num_text;
    }

    public List<Gift> getSend_list() {
        return send_list;
    }

    public String getSend_num() {
        return send_num;
    }

    public String getSend_num_text() {
        return send_num_text;
    }

    public String getTitle() {
        return title;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public void setLevel_info(LevelInfoBean level_info) {
        this.level_info = level_info;
    }

    public void setReceive_list(List<Gift> receive_list) {
        this.receive_list = receive_list;
    }

    public void setReceive_num(String receive_num) {
        this.receive_num = receive_num;
    }

    public void setReceive_num_text(String receive_num_text) {
        this.receive_num_text = receive_num_text;
    }

    public void setSend_list(List<Gift> send_list) {
        this.send_list = send_list;
    }

    public void setSend_num(String send_num) {
        this.send_num = send_num;
    }

    public void setSend_num_text(String send_num_text) {
        this.send_num_text = send_num_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

}
