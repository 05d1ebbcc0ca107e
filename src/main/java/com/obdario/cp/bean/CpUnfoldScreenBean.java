/*
 * Holds one unfold screen record: id, label, picture, day and time texts, a status with its
 * description, a top tip, and a list of buttons that each carry text, a link tag and an optional
 * pop dialog.
 */
package com.obdario.cp.bean;

import com.obdario.chat.entity.DialogButton;
import java.io.Serializable;
import java.util.List;

/**
 * 一条告白屏(开屏)记录
 */
public class CpUnfoldScreenBean implements Serializable {

    private String id;
    private String label;
    private String pic;
    /**
     * day and both time fields are Strings, shown as sent, with no date parsing here.
     */
    private String day;
    private String create_time;
    private String open_time;
    /**
     * status is a raw code and status_desc is its display text; nothing here ties the two
     * together.
     */
    private String status;
    private String status_desc;
    private String top_tips;
    /**
     * May be null or empty, so it has to be checked before looping over it.
     */
    private List<ButtonBean> button;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getTop_tips() {
        return top_tips;
    }

    public void setTop_tips(String top_tips) {
        this.top_tips = top_tips;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<ButtonBean> getButton() {
        return button;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    /**
     * 告白屏按钮: pop 不为空时先弹窗, 否则按 tag 跳转
     */
    public static class ButtonBean implements Serializable {

        /**
         * The label shown on the button.
         */
        private String text;
        private String tag;
        /**
         * A DialogButton from the chat package, reused here to describe the pop-up.
         */
        private DialogButton pop;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public DialogButton getPop() {
            return pop;
        }

        public void setPop(DialogButton pop) {
            this.pop = pop;
        }
    }
}
