/*
 * Holds the parsed search-filter reply for the star wish square: the base-bean fields plus a
 * DataBean with an icon, a description and a list of SearchDataBean options. Everything is
 * Serializable, with plain getters and setters and no defaults, so absent values stay null. Flags
 * such as selected are strings, so compare them with "1".equals(...) rather than parsing them.
 */
package com.obdario.starwish.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 星愿广场搜索筛选项
 */
public class StarWishSearchBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called; callers must check it before reaching search_data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 搜索弹窗数据
     */
    public static class DataBean implements Serializable {

        private String search_icon;
        private String search_desc;
        /**
         * May be null. The getter returns the stored list itself, so a caller that changes
         * selected on one item changes this bean too.
         */
        private List<SearchDataBean> search_data;

        public String getSearch_icon() {
            return search_icon;
        }

        public void setSearch_icon(String search_icon) {
            this.search_icon = search_icon;
        }

        public String getSearch_desc() {
            return search_desc;
        }

        public void setSearch_desc(String search_desc) {
            this.search_desc = search_desc;
        }

        public List<SearchDataBean> getSearch_data() {
            return search_data;
        }

        public void setSearch_data(List<SearchDataBean> search_data) {
            this.search_data = search_data;
        }
    }

    /**
     * 一个筛选项; selected 为 "1" 表示选中, value "0" 表示"全部"
     */
    public static class SearchDataBean implements Serializable {

        private String name;
        private String value;
        /**
         * Nothing here enforces a single selected option; several items, or none, may carry "1".
         */
        private String selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }
    }
}
