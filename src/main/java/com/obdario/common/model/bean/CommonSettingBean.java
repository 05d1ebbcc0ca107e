/*
 * Holds a settings list grouped as a list of lists of ConfigData, on top of what BaseBean
 * provides. Each ConfigData is one setting: a key, a name, a status, messages, an OpenCloseTips
 * for each of the open and closed states, a DialogButton and a checked flag. ConfigData also holds
 * KEY_ constants, which are fixed strings of the same kind as its key field. No code here fills,
 * sorts or searches the lists; a reader walks the outer list and then each inner list.
 */
package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class CommonSettingBean extends BaseBean {
    /**
     * Has two levels: the outer list holds groups and each inner list holds settings. For example,
     * config.get(0).get(1) is the second setting of the first group. Either level may be null or
     * empty, because this class never fills them.
     */
    private java.util.List<java.util.List<ConfigData>> config;

    public java.util.List<java.util.List<ConfigData>> getConfig() {
        return this.config;
    }

    public void setConfig(java.util.List<java.util.List<ConfigData>> list) {
        this.config = list;
    }

    /**
     * Is one setting row. It is Serializable on its own, so rows can be serialized even when the
     * enclosing bean is not.
     */
    public static class ConfigData implements Serializable {
        public static final String KEY_ACCEPT_TODAY_LUCK = "accept_today_luck";
        public static final String KEY_DISCOVER_SHOW_LIVE = "discover_show_live";
        public static final String KEY_JIFEN_EARNINGS = "chatpage_jifen_earnings";
        public static final String KEY_REDHEART_ICON = "chatpage_redheart_icon";
        public static final String KEY_SEND_MESSAGE = "praises_send_message";
        public static final String KEY_SHOW_TV_WALL = "show_tv_wall";
        public static final String KEY_SYS_ACCOST = "accept_sys_accost";
        public static final String KEY_USER_FEATURE = "user_feature";
        public static final String KEY_VIDEO_AUTOPLAY = "mobileweb_video_autoplay";
        /**
         * close and open each hold the title, subtitle and button text for one state; either may
         * be null when the input leaves it out.
         */
        private OpenCloseTips close;
        private DialogButton  dialog;
        /**
         * The field is named isChecked, but its accessors are isChecked() and setChecked(). A
         * mapper that works by field name sees isChecked, while one that works by accessor sees a
         * property named checked.
         */
        private boolean       isChecked;
        private String        key;
        private String        msg;
        private String        name;
        private String        notice_msg;
        private OpenCloseTips open;
        /**
         * Is kept as a string rather than a boolean or int, so its values are compared as text.
         */
        private String        status;

        /**
         * Holds three strings for one state's prompt: a title, a subtitle and a button label.
         */
        public static class OpenCloseTips implements Serializable {
            private String button;
            private String title;
            private String title_sub;

            public String getButton() {
                return this.button;
            }

            public String getTitle() {
                return this.title;
            }

            public String getTitle_sub() {
                return this.title_sub;
            }

            public void setButton(String button) {
                this.button = button;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTitle_sub(String title_sub) {
                this.title_sub = title_sub;
            }
        }

        public OpenCloseTips getClose() {
            return this.close;
        }

        public DialogButton getDialog() {
            return this.dialog;
        }

        public String getKey() {
            return this.key;
        }

        public String getMsg() {
            return this.msg;
        }

        public String getName() {
            return this.name;
        }

        public String getNotice_msg() {
            return this.notice_msg;
        }

        public OpenCloseTips getOpen() {
            return this.open;
        }

        public String getStatus() {
            return this.status;
        }

        public boolean isChecked() {
            return this.isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public void setClose(OpenCloseTips openCloseTips) {
            this.close = openCloseTips;
        }

        public void setDialog(DialogButton dialogButton) {
            this.dialog = dialogButton;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotice_msg(String notice_msg) {
            this.notice_msg = notice_msg;
        }

        public void setOpen(OpenCloseTips openCloseTips) {
            this.open = openCloseTips;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
