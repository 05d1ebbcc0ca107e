/*
 * Holds the parsed reply to lighting (blessing) a star wish: the base-bean fields plus a DataBean
 * that carries a send_message flag and an UpdateInfoBean with the wish's new state. Each class is
 * Serializable and has plain getters and setters. Nothing converts or defaults the values, so a
 * field stays null until it is set and callers must guard every read.
 */
package com.obdario.starwish.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 点亮(祝福)星愿接口返回
 */
public class StarWishPraisesBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called, so check getData before reading send_message or update_info.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 点亮结果; send_message 为 "1" 时把它作为星愿消息发给对方
     */
    public static class DataBean implements Serializable {

        /**
         * Kept as a String rather than a boolean, so test it with "1".equals(...) and do not parse
         * it; null and any other value mean no message is sent.
         */
        private String send_message;
        /**
         * May be null; when it is present, it carries the state the caller should redraw after
         * lighting the wish.
         */
        private UpdateInfoBean update_info;

        public String getSend_message() {
            return send_message;
        }

        public void setSend_message(String send_message) {
            this.send_message = send_message;
        }

        public UpdateInfoBean getUpdate_info() {
            return update_info;
        }

        public void setUpdate_info(UpdateInfoBean update_info) {
            this.update_info = update_info;
        }
    }

    /**
     * 点亮后该星愿的新状态
     */
    public static class UpdateInfoBean implements Serializable {

        private String is_flicker;
        private String praises_desc;
        private String type_icon;
        /**
         * The getter returns the stored list itself and not a copy, so edits a caller makes to it
         * also change this bean; it may be null.
         */
        private List<String> praises_users_avatar;

        public String getIs_flicker() {
            return is_flicker;
        }

        public void setIs_flicker(String is_flicker) {
            this.is_flicker = is_flicker;
        }

        public String getPraises_desc() {
            return praises_desc;
        }

        public void setPraises_desc(String praises_desc) {
            this.praises_desc = praises_desc;
        }

        public String getType_icon() {
            return type_icon;
        }

        public void setType_icon(String type_icon) {
            this.type_icon = type_icon;
        }

        public List<String> getPraises_users_avatar() {
            return praises_users_avatar;
        }

        public void setPraises_users_avatar(List<String> praises_users_avatar) {
            this.praises_users_avatar = praises_users_avatar;
        }
    }
}
