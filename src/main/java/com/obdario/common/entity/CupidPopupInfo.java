/*
 * Holds the content of a popup: title, subtitle, picture, button text, a notice message and a
 * refuse button position, each a String with a plain getter and setter and no default.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class CupidPopupInfo implements Serializable {


    /**
     * button_text : 立即领取
     * pic : 图片链接
     * refuse_button_position : 1
     * sub_title : 个APP内交友支持
     * title : 红娘服务（100%脱单）
     */

    private String button_text;
    /**
     * notice_msg does not appear in the sample comment above; like every field here it reads null
     * until set.
     */
    private String notice_msg;
    private String pic;
    /**
     * A String code, such as 1 in the sample; no constants here say what each code means, so the
     * view that places the button must parse and check it.
     */
    private String refuse_button_position;
    private String sub_title;
    private String title;

    public String getButton_text() {
        return button_text;
    }

    public String getNotice_msg() {
        return notice_msg;
    }

    public String getPic() {
        return pic;
    }

    public String getRefuse_button_position() {
        return refuse_button_position;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setNotice_msg(String notice_msg) {
        this.notice_msg = notice_msg;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRefuse_button_position(String refuse_button_position) {
        this.refuse_button_position = refuse_button_position;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
