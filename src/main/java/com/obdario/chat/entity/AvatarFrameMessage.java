/*
 * Carries one avatar-frame message as plain String fields and two title lists, with a getter and
 * setter for each and no logic. The fields form parallel groups. The unprefixed tag, title_list,
 * button_text and click_tag have matching from_-prefixed fields of the same types. image and
 * image_dynamic form a pair, and cp_style, cp_image and cp_image_dynamic form a third group. Any
 * field missing from the payload stays null.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class AvatarFrameMessage implements Serializable {
    /**
     * name :
     * tag : 122
     * title_list : [{"color":"#b680ff","text":"2000钻石有效"}]
     * show_text :
     * button_text : 口袋钻石
     * click_tag : 141
     * from_tag : 358
     * from_title_list : [{"color":"#b680ff","text":"2000钻石有效"},{"color":"#ff80e1","text":"80紫钻有效"}]
     * from_button_text : 口袋钻石
     * from_click_tag : 36
     * image :
     * image_dynamic :
     * cp_style : 1
     * cp_image :
     * cp_image_dynamic :
     */

    private String name;
    /**
     * The sample tag is numeric (122), but it is stored as text; callers must parse it before
     * comparing it numerically.
     */
    private String tag;
    private String show_text;
    private String button_text;
    private String click_tag;
    /**
     * Same role as tag for the from_ group; the sample gives a different value (358), so the two
     * groups are independent.
     */
    private String from_tag;
    private String from_button_text;
    private String from_click_tag;
    private String image;
    private String image_dynamic;
    /**
     * The sample value is "1"; it is kept as a String with no list of allowed codes in this class.
     */
    private String cp_style;
    private String cp_image;
    private String cp_image_dynamic;
    /**
     * Per the sample, each entry carries a color string and a display text, and there may be
     * several entries.
     */
    private List<AvatarFrameMessageTitleBean> title_list;
    private List<AvatarFrameMessageTitleBean> from_title_list;

    public String getButton_text() {
        return button_text;
    }

    public String getClick_tag() {
        return click_tag;
    }

    public String getCp_image() {
        return cp_image;
    }

    public String getCp_image_dynamic() {
        return cp_image_dynamic;
    }

    public String getCp_style() {
        return cp_style;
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
     * Returns the stored list itself, so changes a caller makes to it also change this message.
     */
    public List<AvatarFrameMessageTitleBean> getFrom_title_list() {
        return from_title_list;
    }

    public String getImage() {
        return image;
    }

    public String getImage_dynamic() {
        return image_dynamic;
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
     * Returns the live list, not a copy; it is null if the payload had no title_list.
     */
    public List<AvatarFrameMessageTitleBean> getTitle_list() {
        return title_list;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setClick_tag(String click_tag) {
        this.click_tag = click_tag;
    }

    public void setCp_image(String cp_image) {
        this.cp_image = cp_image;
    }

    public void setCp_image_dynamic(String cp_image_dynamic) {
        this.cp_image_dynamic = cp_image_dynamic;
    }

    public void setCp_style(String cp_style) {
        this.cp_style = cp_style;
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

    /**
     * Keeps the caller's list reference, so later changes to that list show through the getter.
     */
    public void setFrom_title_list(List<AvatarFrameMessageTitleBean> from_title_list) {
        this.from_title_list = from_title_list;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_dynamic(String image_dynamic) {
        this.image_dynamic = image_dynamic;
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

    public void setTitle_list(List<AvatarFrameMessageTitleBean> title_list) {
        this.title_list = title_list;
    }
}
