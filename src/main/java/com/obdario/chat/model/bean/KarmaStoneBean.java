/*
 * Holds four Strings for one item: a tag, svga_img, svga_img_frame and a title, each read and
 * replaced through plain accessors. It is the type of IntimacyDetailsBean.DataBean.karma_stone and
 * is Serializable, so it can be written along with that bean.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * 晶源石、投掷默契骰子
 */
public class KarmaStoneBean implements Serializable{

    private String tag;
    private String svga_img;
    private String svga_img_frame;
    private String title;

    public String getTag() {
        return tag;
    }

    public String getSvga_img() {
        return svga_img;
    }

    public String getSvga_img_frame() {
        return svga_img_frame;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSvga_img(String svga_img) {
        this.svga_img = svga_img;
    }

    public void setSvga_img_frame(String svga_img_frame) {
        this.svga_img_frame = svga_img_frame;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
