/*
 * Wraps the three-stone setup data in a CommonTagBean response. The outer class adds only data,
 * and the static nested DataBean holds left and right names and avatars with their defaults, image
 * strings, a button string, a knife list and the submit tips. It has no logic; only getters and
 * setters touch the fields.
 */
package com.obdario.threestone.model;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class ThreeStoneInitBean extends CommonTagBean {

    /**
     * Null until set, so callers check it before reading any DataBean field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be created and serialized without an outer instance; no serialVersionUID
     * is declared, so the JVM derives one from the fields and any field change breaks copies
     * serialized earlier.
     */
    public static class DataBean implements Serializable{

        /**
         * Same type that ThreeStoneTipsDialog.setTipsBean takes, where bindData reads its check
         * state, check text and buttons; serializing a DataBean fails if this holds an object of a
         * non-Serializable class.
         */
        private ThreeStoneTipsBean submit_tips;// 弹窗提示
        private String left_name;
        private String left_avatar;
        /**
         * Each name has a separate _default string; this bean never falls back from one to the
         * other, so any choice between them is made by the caller.
         */
        private String left_name_default;
        private String right_avatar;
        private String right_name;
        private String right_name_default;
        private String bg_mountain;
        private String choice_img;
        private String choice_bg;
        private String stone_img;
        private String bg_star;
        /**
         * A length held as a String; using it as a number means parsing it and handling null or
         * non-numeric text.
         */
        private String text_len;
        /**
         * Holds KnifeListBean items, which are Serializable; the getter returns this same list and
         * the setter stores the caller's list without copying.
         */
        private List<KnifeListBean> knife_list; // 刀列表
        private String button;
        private String bg_aurora;// 极光背景
        private String empty_self_name;// 自己为空闲时的文案
        private String empty_other_name;// 对方为空闲时的文案

        public String getBg_aurora() {
            return bg_aurora;
        }

        public String getBg_mountain() {
            return bg_mountain;
        }

        public String getBg_star() {
            return bg_star;
        }

        public String getButton() {
            return button;
        }

        public String getChoice_bg() {
            return choice_bg;
        }

        public String getChoice_img() {
            return choice_img;
        }

        public String getEmpty_other_name() {
            return empty_other_name;
        }

        public String getEmpty_self_name() {
            return empty_self_name;
        }

        public String getLeft_avatar() {
            return left_avatar;
        }

        public String getLeft_name() {
            return left_name;
        }

        public String getLeft_name_default() {
            return left_name_default;
        }

        public String getRight_avatar() {
            return right_avatar;
        }

        public String getRight_name() {
            return right_name;
        }

        public String getRight_name_default() {
            return right_name_default;
        }

        public String getStone_img() {
            return stone_img;
        }

        public ThreeStoneTipsBean getSubmit_tips() {
            return submit_tips;
        }

        public String getText_len() {
            return text_len;
        }

        public List<KnifeListBean> getKnife_list(){
            return knife_list;
        }

        public void setBg_aurora(String bg_aurora) {
            this.bg_aurora = bg_aurora;
        }

        public void setBg_mountain(String bg_mountain) {
            this.bg_mountain = bg_mountain;
        }

        public void setBg_star(String bg_star) {
            this.bg_star = bg_star;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setChoice_bg(String choice_bg) {
            this.choice_bg = choice_bg;
        }

        public void setChoice_img(String choice_img) {
            this.choice_img = choice_img;
        }

        public void setEmpty_other_name(String empty_other_name) {
            this.empty_other_name = empty_other_name;
        }

        public void setEmpty_self_name(String empty_self_name) {
            this.empty_self_name = empty_self_name;
        }

        public void setKnife_list(List<KnifeListBean> knife_list) {
            this.knife_list = knife_list;
        }

        public void setLeft_avatar(String left_avatar) {
            this.left_avatar = left_avatar;
        }

        public void setLeft_name(String left_name) {
            this.left_name = left_name;
        }

        public void setLeft_name_default(String left_name_default) {
            this.left_name_default = left_name_default;
        }

        public void setRight_avatar(String right_avatar) {
            this.right_avatar = right_avatar;
        }

        public void setRight_name(String right_name) {
            this.right_name = right_name;
        }

        public void setRight_name_default(String right_name_default) {
            this.right_name_default = right_name_default;
        }

        public void setStone_img(String stone_img) {
            this.stone_img = stone_img;
        }

        public void setSubmit_tips(ThreeStoneTipsBean submit_tips) {
            this.submit_tips = submit_tips;
        }

        public void setText_len(String text_len) {
            this.text_len = text_len;
        }
    }
}
