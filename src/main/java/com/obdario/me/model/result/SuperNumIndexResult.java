/*
 * Models an index page result. The outer class holds one DataBean, which gathers a title, a
 * background URL, a default search text, a RightUpButtonBean, a BottomFeedbackBean and three lists
 * of banner, module and type beans. The nested classes are static and Serializable and hold only
 * fields with getters and setters, so no ordering, sizing or defaulting happens here. Any field or
 * list may be null, and each list getter returns the stored list itself.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.SuperNumBannerBean;
import com.obdario.me.model.bean.SuperNumModuleBean;
import com.obdario.me.model.bean.SuperNumTypeBean;

import java.io.Serializable;
import java.util.List;

public class SuperNumIndexResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static container for the page; the three lists are independent, so a caller cannot assume
     * banner_list, data_list and menu_list have related sizes.
     */
    public static class DataBean implements Serializable {

        private String title;
        /**
         * Stored as plain text; nothing checks that it is a well-formed URL.
         */
        private String bg_url;
        private String search_default_text;
        /**
         * Null until set; callers must check it before reading its text or tag.
         */
        private RightUpButtonBean right_up_button;
        private BottomFeedbackBean bottom_feedback;
        private List<SuperNumBannerBean> banner_list;
        private List<SuperNumModuleBean> data_list;
        /**
         * menu_list holds SuperNumTypeBean items, separate from data_list's SuperNumModuleBean
         * items; the two are stored and returned without any link between them.
         */
        private List<SuperNumTypeBean> menu_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBg_url() {
            return bg_url;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public String getSearch_default_text() {
            return search_default_text;
        }

        public void setSearch_default_text(String search_default_text) {
            this.search_default_text = search_default_text;
        }

        public RightUpButtonBean getRight_up_button() {
            return right_up_button;
        }

        public void setRight_up_button(RightUpButtonBean right_up_button) {
            this.right_up_button = right_up_button;
        }

        public BottomFeedbackBean getBottom_feedback() {
            return bottom_feedback;
        }

        public void setBottom_feedback(BottomFeedbackBean bottom_feedback) {
            this.bottom_feedback = bottom_feedback;
        }

        public List<SuperNumBannerBean> getBanner_list() {
            return banner_list;
        }

        public void setBanner_list(List<SuperNumBannerBean> banner_list) {
            this.banner_list = banner_list;
        }

        public List<SuperNumModuleBean> getData_list() {
            return data_list;
        }

        public void setData_list(List<SuperNumModuleBean> data_list) {
            this.data_list = data_list;
        }

        public List<SuperNumTypeBean> getMenu_list() {
            return menu_list;
        }

        public void setMenu_list(List<SuperNumTypeBean> menu_list) {
            this.menu_list = menu_list;
        }

    }

    /**
     * Pairs a label text with a tag string; the tag is only stored, and no code in this class acts
     * on it.
     */
    public static class RightUpButtonBean implements Serializable {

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

    /**
     * Five string fields with no checks; input_max is a String, so any caller that treats it as a
     * number must parse it and deal with null or non-numeric text.
     */
    public static class BottomFeedbackBean implements Serializable {

        private String title;
        private String bottom_text;
        private String input_max;
        private String default_text;
        private String botton_text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBottom_text() {
            return bottom_text;
        }

        public void setBottom_text(String bottom_text) {
            this.bottom_text = bottom_text;
        }

        public String getInput_max() {
            return input_max;
        }

        public void setInput_max(String input_max) {
            this.input_max = input_max;
        }

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }
    }

}
