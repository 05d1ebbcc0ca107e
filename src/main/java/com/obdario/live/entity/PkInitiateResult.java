/*
 * Models the data for starting a PK: on top of CommonTagBean it carries one DataBean, which groups
 * the candidate lists, the selectable PK durations, the search box settings, a random-match entry
 * and a title. The candidates arrive as sections, each PkListBean naming a group and holding its
 * PkInitiateBean rows, so a screen walks data, then pk_list, then each section's list. The nested
 * classes are static and Serializable, so they can be built and passed without an outer instance.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class PkInitiateResult extends CommonTagBean {

    /**
     * Null until set; check getData before any nested getter, since pk_list, pk_time, search and
     * random_pk can each be null too.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        private List<PkListBean> pk_list;
        private PkTime pk_time;
        private SearchBean search;
        private RandomPkBean random_pk;
        private String title;

        public List<PkListBean> getPk_list() {
            return pk_list;
        }

        public void setPk_list(List<PkListBean> pk_list) {
            this.pk_list = pk_list;
        }

        public PkTime getPk_time() {
            return pk_time;
        }

        public void setPk_time(PkTime pk_time) {
            this.pk_time = pk_time;
        }

        public SearchBean getSearch() {
            return search;
        }

        public void setSearch(SearchBean search) {
            this.search = search;
        }

        public RandomPkBean getRandom_pk() {
            return random_pk;
        }

        public void setRandom_pk(RandomPkBean random_pk) {
            this.random_pk = random_pk;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class SearchBean implements Serializable{
        private String is_show;
        private String default_text;

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }
    }

    public static class PkTime implements Serializable {

        /**
         * value holds one String and value_list the options as LivePkSettingValueListBean entries;
         * the class does not tie value to any entry of the list.
         */
        private String value;
        private List<LivePkSettingValueListBean> value_list;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<LivePkSettingValueListBean> getValue_list() {
            return value_list;
        }

        public void setValue_list(List<LivePkSettingValueListBean> value_list) {
            this.value_list = value_list;
        }
    }

    public static class PkListBean implements Serializable {

        private String name;
        /**
         * fix_top is a String flag for a whole section, separate from the per-row isTop boolean in
         * PkInitiateBean.
         */
        private String fix_top;
        private List<PkInitiateBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFix_top() {
            return fix_top;
        }

        public void setFix_top(String fix_top) {
            this.fix_top = fix_top;
        }

        public List<PkInitiateBean> getList() {
            return list;
        }

        public void setList(List<PkInitiateBean> list) {
            this.list = list;
        }
    }
}
