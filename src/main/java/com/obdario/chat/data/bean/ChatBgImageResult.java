/*
 * Carries a chat background listing on top of the BaseBean fields. The single data field holds a
 * ChatBgDataBean, which holds optional right_bottom settings, file_max and file_min values, a
 * bottom text and a list of ChatBgImageBean entries. The three nested classes are inner
 * (non-static) classes, so each instance is bound to an enclosing ChatBgImageResult. Each image
 * entry also keeps per-item download flags and a progress value alongside its server-style string
 * fields.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ChatBgImageResult extends BaseBean {

    private ChatBgDataBean data;

    public ChatBgDataBean getData() {
        return data;
    }

    public void setData(ChatBgDataBean data) {
        this.data = data;
    }

    /**
     * Inner class: it is not declared static, so every instance holds a reference to an enclosing
     * ChatBgImageResult and can only be created through one, as in outer.new ChatBgDataBean().
     */
    public class ChatBgDataBean implements Serializable{

        /**
         * Null until set; readers must check it before reading text, is_c or show.
         */
        private RightBottomBean right_bottom;
        private String file_max;
        private String file_min;
        private String bottom_text;
        /**
         * Background entries in the order they were set; the getter returns the stored list
         * itself, so changes made by a caller are seen by every later reader.
         */
        private List<ChatBgImageBean> list;

        public String getBottom_text() {
            return bottom_text;
        }

        public void setBottom_text(String bottom_text) {
            this.bottom_text = bottom_text;
        }

        public String getFile_max() {
            return file_max;
        }

        public void setFile_max(String file_max) {
            this.file_max = file_max;
        }

        public String getFile_min() {
            return file_min;
        }

        public void setFile_min(String file_min) {
            this.file_min = file_min;
        }

        public List<ChatBgImageBean> getList() {
            return list;
        }

        public void setList(List<ChatBgImageBean> list) {
            this.list = list;
        }

        public RightBottomBean getRight_bottom() {
            return right_bottom;
        }

        public void setRight_bottom(RightBottomBean right_bottom) {
            this.right_bottom = right_bottom;
        }

    }

    /**
     * Inner class like ChatBgDataBean, so it also needs an enclosing ChatBgImageResult instance to
     * be created.
     */
    public class RightBottomBean implements Serializable{
        private String text;
        private String is_c;
        private String show;

        public String getIs_c() {
            return is_c;
        }

        public void setIs_c(String is_c) {
            this.is_c = is_c;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Inner class describing one background image. Its is_c field shares its name with the one in
     * RightBottomBean, but the two are stored separately.
     */
    public class ChatBgImageBean implements Serializable{
        /**
         * Starts as an empty string rather than null, so getBg_id() returns "" and not null on a
         * fresh instance unless a caller explicitly sets null.
         */
        private String bg_id = "";
        private String s_bg;
        private String b_bg;
        private String is_c;
        private String is_default;
        /**
         * The three fields below are primitives, so a new entry starts with isDown and isStartDown
         * false and downProgress 0. Their accessors follow the boolean bean naming pattern
         * isDown()/setDown(), which gives the properties the names down and startDown rather than
         * the field names.
         */
        private boolean isDown ;
        private int downProgress;
        private boolean isStartDown;



        public int getDownProgress() {
            return downProgress;
        }

        public void setDownProgress(int downProgress) {
            this.downProgress = downProgress;
        }

        public boolean isStartDown() {
            return isStartDown;
        }

        public void setStartDown(boolean startDown) {
            isStartDown = startDown;
        }

        public boolean isDown() {
            return isDown;
        }

        public void setDown(boolean down) {
            isDown = down;
        }

        public String getBg_id() {
            return bg_id;
        }

        public void setBg_id(String bg_id) {
            this.bg_id = bg_id;
        }

        public String getS_bg() {
            return s_bg;
        }

        public void setS_bg(String s_bg) {
            this.s_bg = s_bg;
        }

        public String getB_bg() {
            return b_bg;
        }

        public void setB_bg(String b_bg) {
            this.b_bg = b_bg;
        }

        public String getIs_c() {
            return is_c;
        }

        public void setIs_c(String is_c) {
            this.is_c = is_c;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
