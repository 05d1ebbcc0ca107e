/*
 * Holds a guardian-info response: the fields inherited from BaseBean plus one nested DataBean with
 * avatars, a day count, a description, honor texts, button texts and a DialogButton. Callers read
 * getData() and then its plain getters. Nothing is computed or validated, so every value is
 * returned exactly as it was set, and data stays null until setData is called.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * 实体类: 守护信息
 */

public class GuardianInfoResult extends BaseBean {


    /**
     * Null until set, so callers must check it before reading any nested field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable on its own, so it can be serialized without the outer bean; a non-null dialog
     * also needs DialogButton to be serializable, or writing the object fails.
     */
    public static class DataBean implements Serializable {
        /**
         * 当前信息
         */
        private String avatar;
        private String watch_avatar;
        /**
         * Kept as a String, so any day arithmetic has to parse it first and cope with null or
         * non-numeric text.
         */
        private String watch_days;
        private String desc;
        private String button_desc;
        /**
         * Dialog button data carried next to the texts; it is the only non-String field here.
         */
        private DialogButton dialog;
        private String watch_honor;
        private String watch_honor_level;
        /**
         * 按钮信息
         */
        private String button_subtitle;
        /**
         * The button_upgrade_* pair sits beside button_desc and button_subtitle; the class never
         * chooses between the plain and upgrade texts, so that choice is left to whoever reads the
         * bean.
         */
        private String button_upgrade_desc;
        private String button_upgrade_subtitle;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getButton_desc() {
            return button_desc;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

        public String getButton_subtitle() {
            return button_subtitle;
        }

        public void setButton_subtitle(String button_subtitle) {
            this.button_subtitle = button_subtitle;
        }

        public String getButton_upgrade_desc() {
            return button_upgrade_desc;
        }

        public void setButton_upgrade_desc(String button_upgrade_desc) {
            this.button_upgrade_desc = button_upgrade_desc;
        }

        public String getButton_upgrade_subtitle() {
            return button_upgrade_subtitle;
        }

        public void setButton_upgrade_subtitle(String button_upgrade_subtitle) {
            this.button_upgrade_subtitle = button_upgrade_subtitle;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public DialogButton getDialog() {
            return dialog;
        }

        public void setDialog(DialogButton dialog) {
            this.dialog = dialog;
        }

        public String getWatch_avatar() {
            return watch_avatar;
        }

        public void setWatch_avatar(String watch_avatar) {
            this.watch_avatar = watch_avatar;
        }

        public String getWatch_days() {
            return watch_days;
        }

        public void setWatch_days(String watch_days) {
            this.watch_days = watch_days;
        }

        public String getWatch_honor() {
            return watch_honor;
        }

        public void setWatch_honor(String watch_honor) {
            this.watch_honor = watch_honor;
        }

        public String getWatch_honor_level() {
            return watch_honor_level;
        }

        public void setWatch_honor_level(String watch_honor_level) {
            this.watch_honor_level = watch_honor_level;
        }
    }
}
