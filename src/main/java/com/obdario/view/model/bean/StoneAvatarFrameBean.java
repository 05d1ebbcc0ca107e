/*
 * Describes one avatar frame for sale: its name and name color, several image fields for the
 * frame, its backgrounds and a paired cp style, a price icon and price text, a new flag and a tag.
 * All fields are Strings with plain getters and setters and no checks. Every value is null until
 * set, and parsing is left to callers.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class StoneAvatarFrameBean implements Serializable {

    /**
     * cp_avatar : 
     * cp_image : 
     * cp_image_dynamic : 
     * cp_style : 0
     * my_avatar : 
     * name : 真爱相随
     * name_color : 00ffe8
     * new_tips : 0
     * price_icon : diamond
     * price_text : #fff1bd[1314钻石]#dde6ff————————
     * 脚底动画#fff1bd[耍酷飞/云佬终手作]#dde6ff
     * 自动礼赠#fff1bd[10000积分]#dde6ff
     * tag : 14
     */

    private String cp_avatar;
    private String cp_image;
    private String cp_image_dynamic;
    /**
     * cp_style is text, "0" in the sample. Compare it with equals or parse it before numeric use.
     */
    private String cp_style;
    private String image;
    private String image_bg;
    private String image_bg_bottom;
    /**
     * image_dynamic and cp_image_dynamic sit beside image and cp_image. This class keeps all four
     * separately, with no fallback from one to another.
     */
    private String image_dynamic;
    private String my_avatar;
    private String name;
    /**
     * Hex color with no leading #, "00ffe8" in the sample. Integer.parseInt("00ffe8", 16) gives
     * 0x00FFE8, which has no alpha part.
     */
    private String name_color;
    /**
     * "0" in the sample; kept as text, so compare it with equals.
     */
    private String new_tips;
    /**
     * A keyword, "diamond" in the sample, stored as a plain String.
     */
    private String price_icon;
    /**
     * Marked-up text. The sample splits it into runs with #rrggbb color codes and bracketed parts,
     * such as #fff1bd[...], across several lines. This bean stores the text raw and leaves any
     * parsing to callers.
     */
    private String price_text;
    /**
     * "14" in the sample; a String tag.
     */
    private String tag;

    public String getCp_avatar() {
        return cp_avatar;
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

    public String getImage() {
        return image;
    }

    public String getImage_bg() {
        return image_bg;
    }

    public String getImage_bg_bottom() {
        return image_bg_bottom;
    }

    public String getImage_dynamic() {
        return image_dynamic;
    }

    public String getMy_avatar() {
        return my_avatar;
    }

    public String getName() {
        return name;
    }

    public String getName_color() {
        return name_color;
    }

    public String getNew_tips() {
        return new_tips;
    }

    public String getPrice_icon() {
        return price_icon;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getTag() {
        return tag;
    }

    public void setCp_avatar(String cp_avatar) {
        this.cp_avatar = cp_avatar;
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

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_bg(String image_bg) {
        this.image_bg = image_bg;
    }

    public void setImage_bg_bottom(String image_bg_bottom) {
        this.image_bg_bottom = image_bg_bottom;
    }

    public void setImage_dynamic(String image_dynamic) {
        this.image_dynamic = image_dynamic;
    }

    public void setMy_avatar(String my_avatar) {
        this.my_avatar = my_avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_color(String name_color) {
        this.name_color = name_color;
    }

    public void setNew_tips(String new_tips) {
        this.new_tips = new_tips;
    }

    public void setPrice_icon(String price_icon) {
        this.price_icon = price_icon;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
