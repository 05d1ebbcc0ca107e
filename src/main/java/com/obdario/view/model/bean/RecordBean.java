/*
 * Holds one prize record block: a title image and title, a text for the empty state, and a button
 * tag and label.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class RecordBean implements Serializable{

    /**
     * title_text : 智播系列礼
     * empty_text : 你还未获得智播系列礼
     * button_tag : 1
     * button_text : 填写邮寄
     收货地址
     */

    private String title_img;
    private String title_text;
    /**
     * Per the sample, this is the message for when nothing has been won yet. This class does not
     * decide when to show it.
     */
    private String empty_text;
    /**
     * Tag as text, "1" in the sample; compare it with equals.
     */
    private String button_tag;
    /**
     * The sample label runs over a line break, so the value may contain a newline that the display
     * must allow for.
     */
    private String button_text;

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }
}
