package com.obdario.marriage.bean;

import java.io.Serializable;

public class PublishButtonBean implements Serializable {

    private String show;
    private String text;
    private String tag;
    private String repeat_num;

    public String getRepeat_num() {
        return repeat_num;
    }

    public String getShow() {
        return show;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public void setRepeat_num(String repeat_num) {
        this.repeat_num = repeat_num;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

}
