package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LuckyDrawCodeInfoBean extends BaseBean {

    /**
     * Null until setData runs, so getData() needs a null check before any nested getter is used.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nesting means no hidden reference to the outer bean is kept; without a declared
     * serialVersionUID, changing its fields alters the computed one, and copies serialized before
     * the change then fail to load.
     */
    public static class DataBean implements Serializable {

        private String code;
        private String code_text;
        private String title;
        private String desc;
        private String userid;
        private String nickname;
        private String prize_level;
        private String avatar;
        private String popup_img;
        private String open_text;
        /**
         * open_time_prefix and open_time are separate Strings; joining them for display and any
         * parsing of the time are left to the caller.
         */
        private String open_time_prefix;
        private String open_time;
        private String popup_hongbao_img_1;
        private String popup_hongbao_img_2;
        /**
         * ButtonListBean is not imported, so it resolves from this same package; the getter
         * returns this stored list itself, so changes made through it change the bean.
         */
        private List<ButtonListBean> button_list;

        public String getCode() {
            return code;
        }

        public String getCode_text() {
            return code_text;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPrize_level() {
            return prize_level;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPopup_img() {
            return popup_img;
        }

        public String getOpen_text() {
            return open_text;
        }

        public String getOpen_time_prefix() {
            return open_time_prefix;
        }

        public String getOpen_time() {
            return open_time;
        }

        public String getPopup_hongbao_img_1() {
            return popup_hongbao_img_1;
        }

        public String getPopup_hongbao_img_2() {
            return popup_hongbao_img_2;
        }

        public List<ButtonListBean> getButton_list() {
            return button_list;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setButton_list(List<ButtonListBean> button_list) {
            this.button_list = button_list;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCode_text(String code_text) {
            this.code_text = code_text;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOpen_text(String open_text) {
            this.open_text = open_text;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public void setOpen_time_prefix(String open_time_prefix) {
            this.open_time_prefix = open_time_prefix;
        }

        public void setPopup_hongbao_img_1(String popup_hongbao_img_1) {
            this.popup_hongbao_img_1 = popup_hongbao_img_1;
        }

        public void setPopup_hongbao_img_2(String popup_hongbao_img_2) {
            this.popup_hongbao_img_2 = popup_hongbao_img_2;
        }

        public void setPopup_img(String popup_img) {
            this.popup_img = popup_img;
        }

        public void setPrize_level(String prize_level) {
            this.prize_level = prize_level;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
