package com.obdario.view.model.bean;

import java.io.Serializable;

/**
 * One line of a real-time info group; show_type "1" is a title line, anything else a subtitle.
 */
public class RealTimeListListBean implements Serializable {

    /**
     * Compared as a string: only "1" gives a title line, so null, "01" or " 1" give a subtitle.
     */
    private String show_type;
    private String title;
    private String img;
    /**
     * tag is the link this line opens.
     */
    private String tag;

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
