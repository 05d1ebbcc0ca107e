/*
 * Serializable holder for the strings shown on a chat card: an image, a title and subtitle, count
 * info, button text and bottom tips. All six fields start as null, and the accessors neither check
 * nor format them.
 */
package com.obdario.chat.data.bean;

import java.io.Serializable;

public class ChatCardInfoBean implements Serializable {

    private String image;
    private String title;
    private String sub_title;
    /**
     * Stored as a String, so any count it carries has to be parsed by the reader.
     */
    private String count_info;
    private String button_text;
    private String bottom_tips;
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getCount_info() {
        return count_info;
    }

    public void setCount_info(String count_info) {
        this.count_info = count_info;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getBottom_tips() {
        return bottom_tips;
    }

    public void setBottom_tips(String bottom_tips) {
        this.bottom_tips = bottom_tips;
    }
}
