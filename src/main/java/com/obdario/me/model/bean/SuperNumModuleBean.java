/*
 * Describes one number-selection module: a key and tag, title and subtitle texts, a start and end
 * background color, an optional input-box setup in InputBean, a list of SuperNumTextBean entries,
 * and empty-state, more and mobile texts. The NUMBER_ constants are string codes "1" to "8". Every
 * accessor reads or writes one field; nothing is validated or derived. The class and its nested
 * InputBean are Serializable, so a whole module, list included, can go through Java serialization.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and copies serialized before the change then fail to load.
 */
public class SuperNumModuleBean implements Serializable {

    //超级号码
    public static final String NUMBER_SUPER = "1";
    //吉祥号
    public static final String NUMBER_JP = "2";
    /**
     * The codes are Strings, so testing a value against them needs equals(); == compares
     * references and can miss an equal string built at run time, such as one parsed from JSON.
     */
    public static final String NUMBER_CP = "3";
    public static final String NUMBER_PHONE = "4";
    // 五星靓号
    public static final String NUMBER_FIVE = "5";
    // 六星靓号
    public static final String NUMBER_SIX = "6";
    // 恋爱选号
    public static final String NUMBER_LOVE = "7";
    //固定日号
    public static final String NUMBER_DATE = "8";
    /**
     * key : like_fruit
     * subtitle_text : 选喜欢的尾号，开启恋爱超级号码
     * bg_color_end : #FF6FF5E0
     * title_text : 喜欢的数字
     * bg_color_start : #FFE1CEFF
     */

    private String key;
    private String subtitle_text;
    /**
     * Both colors stay as text in the eight-hex-digit form shown in the sample above; nothing here
     * checks the format, so a malformed value passes through unchanged.
     */
    private String bg_color_end;
    private String title_text;
    private String bg_color_start;
    private String tag;
    private String title_icon;
    /**
     * title_text_start and title_text_end are separate texts beside title_text, each null until
     * set; no getter joins them.
     */
    private String title_text_start;
    private String title_text_end;
    /**
     * Null unless set or present in the source data, so read its fields only after a null check.
     */
    private InputBean text_input;
    /**
     * For Java serialization the assigned List itself must be serializable, as ArrayList is; the
     * element type already is.
     */
    private List<SuperNumTextBean> list;

    private String empty_text;
    private String more_text;
    private String mobile;

    public String getBg_color_end() {
        return bg_color_end;
    }

    public String getBg_color_start() {
        return bg_color_start;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public String getKey() {
        return key;
    }

    public List<SuperNumTextBean> getList() {
        return list;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMore_text() {
        return more_text;
    }

    public String getSubtitle_text() {
        return subtitle_text;
    }

    public String getTag() {
        return tag;
    }

    public InputBean getText_input() {
        return text_input;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public String getTitle_text() {
        return title_text;
    }

    public String getTitle_text_end() {
        return title_text_end;
    }

    public String getTitle_text_start() {
        return title_text_start;
    }

    public void setBg_color_end(String bg_color_end) {
        this.bg_color_end = bg_color_end;
    }

    public void setBg_color_start(String bg_color_start) {
        this.bg_color_start = bg_color_start;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setList(List<SuperNumTextBean> list) {
        this.list = list;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMore_text(String more_text) {
        this.more_text = more_text;
    }

    public void setSubtitle_text(String subtitle_text) {
        this.subtitle_text = subtitle_text;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText_input(InputBean text_input) {
        this.text_input = text_input;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }

    public void setTitle_text_end(String title_text_end) {
        this.title_text_end = title_text_end;
    }

    public void setTitle_text_start(String title_text_start) {
        this.title_text_start = title_text_start;
    }

    /**
     * Static nested, so it needs no enclosing SuperNumModuleBean instance and can be created or
     * deserialized on its own; its tag is independent of the outer tag field.
     */
    public static class InputBean implements Serializable{
        /**
         * default_text : 请输入喜欢的数字，至少2个数字
         * input_border_color : #A1FF59B5
         * right_text : 最近搜索
         * right_text_color : #FFFF59B5
         */
        private String default_text;
        private String input_border_color;
        private String right_text;
        private String right_text_color;
        private String tag;

        public String getDefault_text() {
            return default_text;
        }

        public String getInput_border_color() {
            return input_border_color;
        }

        public String getRight_text() {
            return right_text;
        }

        public String getRight_text_color() {
            return right_text_color;
        }

        public String getTag() {
            return tag;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public void setInput_border_color(String input_border_color) {
            this.input_border_color = input_border_color;
        }

        public void setRight_text(String right_text) {
            this.right_text = right_text;
        }

        public void setRight_text_color(String right_text_color) {
            this.right_text_color = right_text_color;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

}
