/*
 * Extends CommonTagBean with a DataBean describing a crystal-flower details view. The DataBean
 * holds the content text, image and background strings, a show_close_button flag string, a list of
 * pedal strings and a list of ButtonBean entries that pair text with a tag. Both nested classes
 * are static and Serializable.
 */
package com.obdario.chat.data.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Gets its base fields from CommonTagBean rather than BaseBean, unlike the other result classes
 * here that extend BaseBean.
 */
public class CrystalFlowerDetailsResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created and serialized on its own.
     */
    public static class DataBean implements Serializable {

        private String content;
        private String pedal_bg_img;
        private String light_up_pedal_img;
        private String bg_url;
        private String flower_bg_url;
        private String show_close_button;
        /**
         * Strings in the order they were set; the getter returns the same list object and does not
         * copy it.
         */
        private List<String> pedal_list;
        /**
         * Buttons in the order they were set; each pairs a display text with a tag string.
         */
        private List<ButtonBean> button_list;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPedal_bg_img() {
            return pedal_bg_img;
        }

        public void setPedal_bg_img(String pedal_bg_img) {
            this.pedal_bg_img = pedal_bg_img;
        }

        public String getLight_up_pedal_img() {
            return light_up_pedal_img;
        }

        public void setLight_up_pedal_img(String light_up_pedal_img) {
            this.light_up_pedal_img = light_up_pedal_img;
        }

        public String getBg_url() {
            return bg_url;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public String getFlower_bg_url() {
            return flower_bg_url;
        }

        public void setFlower_bg_url(String flower_bg_url) {
            this.flower_bg_url = flower_bg_url;
        }

        public String getShow_close_button() {
            return show_close_button;
        }

        public void setShow_close_button(String show_close_button) {
            this.show_close_button = show_close_button;
        }

        public List<String> getPedal_list() {
            return pedal_list;
        }

        public void setPedal_list(List<String> pedal_list) {
            this.pedal_list = pedal_list;
        }

        public List<ButtonBean> getButton_list() {
            return button_list;
        }

        public void setButton_list(List<ButtonBean> button_list) {
            this.button_list = button_list;
        }
    }

    /**
     * One button: text holds the label and tag holds a separate string; nothing in this class
     * connects the two.
     */
    public static class ButtonBean implements Serializable {

        private String text;
        private String tag;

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
    }
}
