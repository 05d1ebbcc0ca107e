/*
 * Describes hot search settings in three levels. DataBean holds a default text, a max_length and a
 * list of HotTermBean groups. Each group has an icon, a title and a list of ListBean items, and
 * each item pairs a value with a bg_color. All classes only store and return values.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Fuction:热搜置顶和颜色配置
 */
public class SuperNumHotInitResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String default_text;
        /**
         * Held as a String rather than a number, so a caller that needs a length must parse it and
         * handle null or non-numeric text itself.
         */
        private String max_length;
        /**
         * Returned by reference from getHot_term; this class does not tell an empty list apart
         * from null.
         */
        private List<HotTermBean> hot_term;

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public String getMax_length() {
            return max_length;
        }

        public void setMax_length(String max_length) {
            this.max_length = max_length;
        }

        public List<HotTermBean> getHot_term() {
            return hot_term;
        }

        public void setHot_term(List<HotTermBean> hot_term) {
            this.hot_term = hot_term;
        }

    }

    public static class HotTermBean implements Serializable {

        private String icon;
        private String title;
        private List<ListBean> list;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

    }

    public static class ListBean implements Serializable {

        private String value;
        /**
         * Stored as given; no color format is parsed or checked here, so rendering code must cope
         * with a bad or missing value.
         */
        private String bg_color;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getBg_color() {
            return bg_color;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }
    }
}
