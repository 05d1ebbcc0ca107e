/*
 * Carries one chat car message with the same two-sided shape as the other message entities. The
 * unprefixed fields (tag, title_list, button_text, click_tag) have from_-prefixed counterparts of
 * the same types, and image and show_text stand alone. Both title lists are made of the nested
 * TitleBean, a color and text pair. Plain getters and setters share list references with callers
 * and perform no checks.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class ChatCarMessage implements Serializable {
    /**
     * name :
     * tag : 9
     * title_list : [{"color":"#66f0ff","text":"金币余额:830金"},{"color":"#66f0ff","text":"蜜币余额:65610蜜"}]
     * show_text : 可爱公主,有你的女王,有你的幸福
     * button_text : 赠送凯迪拉克
     * click_tag :
     * from_tag :
     * from_title_list : [{"color":"#66f0ff","text":"金币余额:5465金 "},{"color":"#66f0ff","text":"蜜币余额:67111蜜"}]
     * from_button_text :
     * from_click_tag :
     * image :
     */

    private List<TitleBean> title_list;
    private String name;
    private String tag;
    private String show_text;
    private String button_text;
    /**
     * The sample leaves click_tag empty, so callers should handle both empty and null values.
     */
    private String click_tag;
    private String from_tag;
    private String from_button_text;
    private String from_click_tag;
    private String image;
    /**
     * Same element type as title_list; in the sample it carries the from side's own balance lines.
     */
    private List<TitleBean> from_title_list;

    public String getButton_text() {
        return button_text;
    }

    public String getClick_tag() {
        return click_tag;
    }

    public String getFrom_button_text() {
        return from_button_text;
    }

    public String getFrom_click_tag() {
        return from_click_tag;
    }

    public String getFrom_tag() {
        return from_tag;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<TitleBean> getFrom_title_list() {
        return from_title_list;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getShow_text() {
        return show_text;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Returns the live list; editing it changes this message.
     */
    public List<TitleBean> getTitle_list() {
        return title_list;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setClick_tag(String click_tag) {
        this.click_tag = click_tag;
    }

    public void setFrom_button_text(String from_button_text) {
        this.from_button_text = from_button_text;
    }

    public void setFrom_click_tag(String from_click_tag) {
        this.from_click_tag = from_click_tag;
    }

    public void setFrom_tag(String from_tag) {
        this.from_tag = from_tag;
    }

    public void setFrom_title_list(List<TitleBean> from_title_list) {
        this.from_title_list = from_title_list;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setTitle_list(List<TitleBean> title_list) {
        this.title_list = title_list;
    }

    /**
     * One styled line of title text; the sample colors are hex strings such as "#66f0ff", kept as
     * text and not parsed here.
     */
    public static class TitleBean implements Serializable {

        private String color;
        private String text;

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
