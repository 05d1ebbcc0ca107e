/*
 * Wraps the main three-stone page data in a CommonTagBean response. The outer class adds only the
 * data field; the static nested DataBean holds the page's strings, lists and nested objects with
 * getters and setters and no logic. Flags, lengths and the timestamp are all stored as strings, so
 * callers parse them.
 */
package com.obdario.threestone.model;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class ThreeStoneBean extends CommonTagBean {

    /**
     * Null until set, so readers must check it before reaching into any DataBean field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a DataBean holds no reference to the outer response and can be created and
     * serialized on its own; with no serialVersionUID declared, the JVM derives one from the
     * fields and any field change breaks copies serialized earlier.
     */
    public static class DataBean implements Serializable {

        private String left_name_text;
        private String right_name_text;
        private String bg_star;
        /**
         * Java serialization of a DataBean throws NotSerializableException if music or empty_tips
         * holds an object whose class is not Serializable; null values serialize fine.
         */
        private MusicBean music;
        private String button_tag;
        /**
         * A String flag, not a boolean: callers compare its text, and it is null when it was never
         * set.
         */
        private String has_data;
        /**
         * Serializing also writes each ListBean, which is Serializable, and requires the list
         * object itself to be serializable, as ArrayList is.
         */
        private List<ListBean> list;
        private String choice_img;
        private String home_hill;
        private String explain_bg;
        private String show_animation;
        private List<String> lunbo_list;
        private String stone_img;
        private String stone_svga;
        private String top_img;
        private String button_choice_text;
        private List<String> rule;
        private String button_text;
        private String myname_img;
        private String home_fog;
        private String rule_img;
        private String explain_title;
        private DialogButton empty_tips;
        /**
         * Kept as text; nothing here parses it, so ordering or comparing timestamps needs the
         * caller to convert them first.
         */
        private String timestamp;
        private String home_roll_bg;
        /**
         * A length held as a String, so using it as a limit means parsing it and handling null or
         * non-numeric text.
         */
        private String text_len;

        public String getBg_star() {
            return bg_star;
        }

        public String getButton_choice_text() {
            return button_choice_text;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getChoice_img() {
            return choice_img;
        }

        public DialogButton getEmpty_tips() {
            return empty_tips;
        }

        public String getExplain_bg() {
            return explain_bg;
        }

        public String getExplain_title() {
            return explain_title;
        }

        public String getHas_data() {
            return has_data;
        }

        public String getHome_fog() {
            return home_fog;
        }

        public String getHome_hill() {
            return home_hill;
        }

        public String getHome_roll_bg() {
            return home_roll_bg;
        }

        public String getLeft_name_text() {
            return left_name_text;
        }

        public List<ListBean> getList() {
            // Returns the stored list itself, not a copy, so edits made through the returned list
            // change this bean.
            return list;
        }

        public List<String> getLunbo_list() {
            return lunbo_list;
        }

        public MusicBean getMusic() {
            return music;
        }

        public String getMyname_img() {
            return myname_img;
        }

        public String getRight_name_text() {
            return right_name_text;
        }

        public List<String> getRule() {
            // Same sharing as getList: the caller receives the bean's own list of rule strings.
            return rule;
        }

        public String getRule_img() {
            return rule_img;
        }

        public String getShow_animation() {
            return show_animation;
        }

        public String getStone_img() {
            return stone_img;
        }

        public String getStone_svga() {
            return stone_svga;
        }

        public String getText_len() {
            return text_len;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getTop_img() {
            return top_img;
        }

        public void setBg_star(String bg_star) {
            this.bg_star = bg_star;
        }

        public void setButton_choice_text(String button_choice_text) {
            this.button_choice_text = button_choice_text;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setChoice_img(String choice_img) {
            this.choice_img = choice_img;
        }

        public void setEmpty_tips(DialogButton empty_tips) {
            this.empty_tips = empty_tips;
        }

        public void setExplain_bg(String explain_bg) {
            this.explain_bg = explain_bg;
        }

        public void setExplain_title(String explain_title) {
            this.explain_title = explain_title;
        }

        public void setHas_data(String has_data) {
            this.has_data = has_data;
        }

        public void setHome_fog(String home_fog) {
            this.home_fog = home_fog;
        }

        public void setHome_hill(String home_hill) {
            this.home_hill = home_hill;
        }

        public void setHome_roll_bg(String home_roll_bg) {
            this.home_roll_bg = home_roll_bg;
        }

        public void setLeft_name_text(String left_name_text) {
            this.left_name_text = left_name_text;
        }

        public void setList(List<ListBean> list) {
            // Stores the caller's list without copying, so later changes to that list show through
            // this bean.
            this.list = list;
        }

        public void setLunbo_list(List<String> lunbo_list) {
            this.lunbo_list = lunbo_list;
        }

        public void setMusic(MusicBean music) {
            this.music = music;
        }

        public void setMyname_img(String myname_img) {
            this.myname_img = myname_img;
        }

        public void setRight_name_text(String right_name_text) {
            this.right_name_text = right_name_text;
        }

        public void setRule(List<String> rule) {
            // Stores the given list as-is; passing null makes getRule return null, not an empty
            // list.
            this.rule = rule;
        }

        public void setRule_img(String rule_img) {
            this.rule_img = rule_img;
        }

        public void setShow_animation(String show_animation) {
            this.show_animation = show_animation;
        }

        public void setStone_img(String stone_img) {
            this.stone_img = stone_img;
        }

        public void setStone_svga(String stone_svga) {
            this.stone_svga = stone_svga;
        }

        public void setText_len(String text_len) {
            this.text_len = text_len;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setTop_img(String top_img) {
            this.top_img = top_img;
        }
    }
}
