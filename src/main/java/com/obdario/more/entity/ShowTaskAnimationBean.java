/*
 * Response bean for the task guide popup that adds one nested, serializable DataBean to the fields
 * inherited from CommonTagBean. The DataBean holds five plain strings with getters and setters and
 * no logic.
 */
package com.obdario.more.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 任务引导弹窗（obdario://task_popup_guide）。
 */
public class ShowTaskAnimationBean extends CommonTagBean {

    /**
     * Null until set, so the whole popup payload can be absent.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** url 为动图地址，title、content 为标题与说明，button_text、button_tag 为按钮文字与跳转地址 */
    public static class DataBean implements Serializable {
        /**
         * All five strings start as null; nothing here validates them or gives defaults, so
         * display code must tolerate missing values.
         */
        private String url;
        private String content;
        private String title;
        private String button_text;
        private String button_tag;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }
    }
}
