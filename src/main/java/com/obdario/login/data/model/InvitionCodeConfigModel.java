/*
 * Serializable config for an invitation-code input: title, copyable text, image address, input
 * description and whether input is required. The requirement is held twice, as one flag for
 * everyone and as a nested per-gender pair; nothing in this class chooses between them. Every
 * field is null until set.
 */
package com.obdario.login.data.model;

import java.io.Serializable;

/**
 * 邀请码配置模型
 */
public class InvitionCodeConfigModel implements Serializable {

    private static final long serialVersionUID = -2080241480710327522L;

    private String title;
    private String copy_text;
    private String img_url;
    private String input_desc;
    /**
     * 是否必填
     */
    private String is_required;
    /**
     * Per-gender requirement pair, null unless set, so readers must handle its absence separately
     * from is_required.
     */
    private IsRequiredNew is_required_new;

    public String getTitle() {
        return title;
    }

    public String getCopy_text() {
        return copy_text;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getInput_desc() {
        return input_desc;
    }

    public String getIs_required() {
        return is_required;
    }

    public IsRequiredNew getIs_required_new() {
        return is_required_new;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCopy_text(String copy_text) {
        this.copy_text = copy_text;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setInput_desc(String input_desc) {
        this.input_desc = input_desc;
    }

    public void setIs_required(String is_required) {
        this.is_required = is_required;
    }

    public void setIs_required_new(IsRequiredNew is_required_new) {
        this.is_required_new = is_required_new;
    }

    /**
     * Nested static class, so it serializes with the outer model. It holds raw strings, and no
     * values are checked.
     */
    public static class IsRequiredNew implements Serializable {
        /**
         * 男 是否必填
         */
        private String boy;
        /**
         * 女 是否必填
         */
        private String girl;

        public String getBoy() {
            return boy;
        }

        public String getGirl() {
            return girl;
        }

        public void setBoy(String boy) {
            this.boy = boy;
        }

        public void setGirl(String girl) {
            this.girl = girl;
        }
    }
}
