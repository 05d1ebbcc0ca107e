package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 查看记录
 */
public class ReplyDataBean implements Serializable {

    private String text;
    private List<String> avatar;

    public List<String> getAvatar() {
        return avatar;
    }

    public String getText() {
        return text;
    }

    public void setAvatar(List<String> avatar) {
        this.avatar = avatar;
    }

    public void setText(String text) {
        this.text = text;
    }

}
