package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LuckyDrawPrizeInfoBean extends BaseBean {

    /**
     * Null until setData runs, so getData() must be guarded before reaching into button_list or
     * prize_list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String userid;
        private String nickname;
        private String avatar;
        /**
         * prize_name sits on DataBean while each PrizeList carries its own prize_desc; the two are
         * set separately, and nothing here links them.
         */
        private String prize_name;
        private String popup_img;
        private String open_text;
        private String popup_hongbao_img_1;
        private String popup_hongbao_img_2;
        private String title;
        private String desc;
        /**
         * Both lists are stored and returned by reference, so a caller that sorts or filters a
         * returned list changes this bean's contents too.
         */
        private List<ButtonListBean> button_list;
        private List<PrizeList> prize_list;

        public String getAvatar() {
            return avatar;
        }

        public List<ButtonListBean> getButton_list() {
            return button_list;
        }

        public String getDesc() {
            return desc;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOpen_text() {
            return open_text;
        }

        public String getPopup_hongbao_img_1() {
            return popup_hongbao_img_1;
        }

        public String getPopup_hongbao_img_2() {
            return popup_hongbao_img_2;
        }

        public String getPopup_img() {
            return popup_img;
        }

        public List<PrizeList> getPrize_list() {
            return prize_list;
        }

        public String getPrize_name() {
            return prize_name;
        }

        public String getTitle() {
            return title;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setButton_list(List<ButtonListBean> button_list) {
            this.button_list = button_list;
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

        public void setPopup_hongbao_img_1(String popup_hongbao_img_1) {
            this.popup_hongbao_img_1 = popup_hongbao_img_1;
        }

        public void setPopup_hongbao_img_2(String popup_hongbao_img_2) {
            this.popup_hongbao_img_2 = popup_hongbao_img_2;
        }

        public void setPopup_img(String popup_img) {
            this.popup_img = popup_img;
        }

        public void setPrize_list(List<PrizeList> prize_list) {
            this.prize_list = prize_list;
        }

        public void setPrize_name(String prize_name) {
            this.prize_name = prize_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * Static and top-level within the outer class, so it is named LuckyDrawPrizeInfoBean.PrizeList
     * and keeps no reference to any enclosing instance.
     */
    public static class PrizeList implements Serializable {

        private String prize_level;
        private String prize_image;
        private String prize_desc;
        /**
         * prize_color is a String; converting it to a color value, and coping with a null or
         * malformed one, is the reader's job.
         */
        private String prize_color;
        /**
         * DataBean has no code field of its own, so a code is reachable only through an entry of
         * prize_list.
         */
        private String code;

        public String getCode() {
            return code;
        }

        public String getPrize_color() {
            return prize_color;
        }

        public String getPrize_desc() {
            return prize_desc;
        }

        public String getPrize_image() {
            return prize_image;
        }

        public String getPrize_level() {
            return prize_level;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setPrize_color(String prize_color) {
            this.prize_color = prize_color;
        }

        public void setPrize_desc(String prize_desc) {
            this.prize_desc = prize_desc;
        }

        public void setPrize_image(String prize_image) {
            this.prize_image = prize_image;
        }

        public void setPrize_level(String prize_level) {
            this.prize_level = prize_level;
        }
    }
}
