/*
 * Describes the data for a confirm dialog: a message, two buttons that reuse
 * FitDegreeIndexBean.ButtonBean rather than the marriage ButtonBean, and a checkbox setting for
 * not being reminded again.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 合适度页的确认弹窗（FitDegreeConfirmDialog）：content 为提示，左右按钮各有文字与跳转 tag，
 * next_time_conf 为“下次不再提示”勾选项（selected 为 "1" 时默认勾选）。
 */
public class FitDegreePopupData implements Serializable {

    private String content;
    private FitDegreeIndexBean.ButtonBean left_button;
    private FitDegreeIndexBean.ButtonBean right_button;
    /**
     * Null when the reply has no checkbox section, so readers must check it before use.
     */
    private NextTimeConf next_time_conf;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public FitDegreeIndexBean.ButtonBean getLeft_button() {
        return left_button;
    }

    public void setLeft_button(FitDegreeIndexBean.ButtonBean left_button) {
        this.left_button = left_button;
    }

    public FitDegreeIndexBean.ButtonBean getRight_button() {
        return right_button;
    }

    public void setRight_button(FitDegreeIndexBean.ButtonBean right_button) {
        this.right_button = right_button;
    }

    public NextTimeConf getNext_time_conf() {
        return next_time_conf;
    }

    public void setNext_time_conf(NextTimeConf next_time_conf) {
        this.next_time_conf = next_time_conf;
    }

    /**
     * Static nested, so it can be created and serialized without an outer instance.
     */
    public static class NextTimeConf implements Serializable {
        private String text;
        /**
         * A string, not a boolean, so it must be compared as text; it is null when the field is
         * absent.
         */
        private String selected;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }
    }
}
