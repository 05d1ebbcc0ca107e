/*
 * Response bean that adds one nested, serializable DataBean payload to the fields inherited from
 * CommonTagBean. DataBean only stores five strings with matching getters and setters; it does no
 * checking and supplies no defaults, so each string is null until it is set.
 */
package com.obdario.more.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 动画弹窗（ShowAnimationTask，obdario://show_animation）。
 */
public class ShowAnimationBean extends CommonTagBean {

    /**
     * Null until set, so code reading the popup must check it before touching any DataBean field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** animation 为动画地址，title、tips 为文字，tag_title 为按钮文字，tag 为按钮跳转地址 */
    public static class DataBean implements Serializable {
        /**
         * Unlike VipRight, these fields have no empty-string defaults, so a value that is never
         * set comes back as null from its getter.
         */
        private String animation;
        private String title;
        private String tips;
        private String tag_title;
        private String tag;

        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getTag_title() {
            return tag_title;
        }

        public void setTag_title(String tag_title) {
            this.tag_title = tag_title;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
