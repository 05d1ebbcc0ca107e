/*
 * Holds a zone result in nested static holders. The outer class keeps one DataBean, and DataBean
 * keeps fourteen fields: a mobile string, title, subtitle and sort texts, two show_ strings, three
 * title image URLs, an InputBean, a DataTipsBean, a list of SuperSearchParamsBean search terms and
 * a list of SuperSearchResultBean results. Nothing is computed or checked, so each field may be
 * null, and each list getter returns the stored list itself. DataTipsBean here is its own class,
 * separate from MySuperNumResult's inner class of the same name and fields, so values cannot be
 * passed between the two types.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.SuperSearchParamsBean;
import com.obdario.me.model.bean.SuperSearchResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 超靓号专区返回结果类。
 */

public class SuperNumSubZoneResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Kept as a String, so leading zeros or a plus sign are preserved exactly as set.
         */
        private String mobile;
        private String title;
        private String subtitle_text;
        /**
         * Two separate texts for descending and ascending sort; this class stores both and selects
         * neither.
         */
        private String sort_desc_text;
        private String sort_asc_text;
        /**
         * show_sort and show_on_sale are Strings, not booleans, so callers compare text; no value
         * is parsed or normalised here, and null stays null.
         */
        private String show_sort;
        private String show_on_sale;
        /**
         * The three title_*_url fields are independent strings; none is checked as a URL or
         * required when another is set.
         */
        private String title_bg_url;
        private String title_icon_url;
        private String title_text_url;
        /**
         * Null until set; callers must check it before reading tag or the color fields.
         */
        private InputBean text_input;
        private DataTipsBean data_tips;
        /**
         * Search terms and results are separate lists with no link in this class, so their sizes
         * and order need not match.
         */
        private List<SuperSearchParamsBean> search_term;
        private List<SuperSearchResultBean> list;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle_text() {
            return subtitle_text;
        }

        public void setSubtitle_text(String subtitle_text) {
            this.subtitle_text = subtitle_text;
        }

        public String getSort_desc_text() {
            return sort_desc_text;
        }

        public void setSort_desc_text(String sort_desc_text) {
            this.sort_desc_text = sort_desc_text;
        }

        public String getSort_asc_text() {
            return sort_asc_text;
        }

        public void setSort_asc_text(String sort_asc_text) {
            this.sort_asc_text = sort_asc_text;
        }

        public String getShow_sort() {
            return show_sort;
        }

        public void setShow_sort(String show_sort) {
            this.show_sort = show_sort;
        }

        public String getShow_on_sale() {
            return show_on_sale;
        }

        public void setShow_on_sale(String show_on_sale) {
            this.show_on_sale = show_on_sale;
        }

        public String getTitle_bg_url() {
            return title_bg_url;
        }

        public void setTitle_bg_url(String title_bg_url) {
            this.title_bg_url = title_bg_url;
        }

        public String getTitle_icon_url() {
            return title_icon_url;
        }

        public void setTitle_icon_url(String title_icon_url) {
            this.title_icon_url = title_icon_url;
        }

        public String getTitle_text_url() {
            return title_text_url;
        }

        public void setTitle_text_url(String title_text_url) {
            this.title_text_url = title_text_url;
        }

        public InputBean getText_input() {
            return text_input;
        }

        public void setText_input(InputBean text_input) {
            this.text_input = text_input;
        }

        public DataTipsBean getData_tips() {
            return data_tips;
        }

        public void setData_tips(DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }

        public List<SuperSearchParamsBean> getSearch_term() {
            return search_term;
        }

        public void setSearch_term(List<SuperSearchParamsBean> search_term) {
            this.search_term = search_term;
        }

        public List<SuperSearchResultBean> getList() {
            return list;
        }

        public void setList(List<SuperSearchResultBean> list) {
            this.list = list;
        }

    }

    /**
     * Input settings: a tag, a default text, a border color and a right-side text with its color,
     * all plain Strings with no format checks on the color values.
     */
    public static class InputBean implements Serializable {

        private String tag;
        private String default_text;
        private String input_border_color;
        private String right_text;
        private String right_text_color;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public String getInput_border_color() {
            return input_border_color;
        }

        public void setInput_border_color(String input_border_color) {
            this.input_border_color = input_border_color;
        }

        public String getRight_text() {
            return right_text;
        }

        public void setRight_text(String right_text) {
            this.right_text = right_text;
        }

        public String getRight_text_color() {
            return right_text_color;
        }

        public void setRight_text_color(String right_text_color) {
            this.right_text_color = right_text_color;
        }
    }

    /**
     * Static nested class, so unlike the inner DataTipsBean in MySuperNumResult it can be created
     * without an enclosing result object.
     */
    public static class DataTipsBean implements Serializable{

        private String tips_text;
        private String botton_text;
        private String botton_tag;

        public String getTips_text() {
            return tips_text;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }

        public String getBotton_tag() {
            return botton_tag;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }
    }
}
