/*
 * Extends CommonTagBean with a nested DataBean that carries a titled list of BlogEntity items,
 * plus text and an icon for the empty state and a bottom area. All DataBean fields, the list
 * included, are null until set. Counts and flags such as blog_num and is_black are kept as
 * strings, so any numeric or yes/no meaning comes from parsing or comparing their text.
 */
package com.obdario.more.entity;

import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class UserInfoBlogResult extends CommonTagBean {

    /**
     * Null until setData is called, so readers must check it before reaching into the nested
     * fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it holds no reference to an outer result and can be built or
     * serialized on its own.
     */
    public static class DataBean implements Serializable {

        private String             title;
        private String             is_black;
        private String             empty_icon;
        private String             empty_text;
        /**
         * Stored as text and not checked against the size of list, so the two can differ.
         */
        private String             blog_num;
        private String             bottom_text;
        private String             bottom_style;
        private String             bottom_tag;
        /**
         * Replaced whole by setList; getList returns the same list object, so changes made through
         * it affect this bean.
         */
        private List<BlogEntity> list;

        public String getBlog_num() {
            return blog_num;
        }

        public String getBottom_style() {
            return bottom_style;
        }

        public String getBottom_tag() {
            return bottom_tag;
        }

        public String getBottom_text() {
            return bottom_text;
        }

        public String getEmpty_icon() {
            return empty_icon;
        }

        public String getEmpty_text() {
            return empty_text;
        }

        public String getIs_black() {
            return is_black;
        }

        public List<BlogEntity> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setBlog_num(String blog_num) {
            this.blog_num = blog_num;
        }

        public void setBottom_style(String bottom_style) {
            this.bottom_style = bottom_style;
        }

        public void setBottom_tag(String bottom_tag) {
            this.bottom_tag = bottom_tag;
        }

        public void setBottom_text(String bottom_text) {
            this.bottom_text = bottom_text;
        }

        public void setEmpty_icon(String empty_icon) {
            this.empty_icon = empty_icon;
        }

        public void setEmpty_text(String empty_text) {
            this.empty_text = empty_text;
        }

        public void setIs_black(String is_black) {
            this.is_black = is_black;
        }

        public void setList(List<BlogEntity> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
