/*
 * Wraps a result in a BaseBean subclass whose one added field, data, is a DataBean holding a
 * default text, max_length, a DataTipsBean, lists of SuperSearchParamsBean and
 * SuperSearchResultBean, and sort settings. Each accessor stores or returns the reference
 * unchanged, so every value is null until set.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.SuperSearchParamsBean;
import com.obdario.me.model.bean.SuperSearchResultBean;

import java.io.Serializable;
import java.util.List;

public class SuperSearchDataResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * An inner class, not static: each instance holds a hidden reference to its
     * SuperSearchDataResult, so creating one from outside needs outer.new DataBean(), and
     * Java-serializing it writes that outer object too, which throws NotSerializableException
     * unless SuperSearchDataResult is serializable through BaseBean.
     */
    public class DataBean implements Serializable{

        private String       default_text;
        /**
         * Kept as text; a caller using it as a length limit must parse it and choose a fallback
         * for null or non-numeric values.
         */
        private String       max_length;//最大字符长度
        private DataTipsBean data_tips;
        private List<SuperSearchParamsBean> search_term;
        private List<SuperSearchResultBean> list;

        public DataTipsBean getData_tips() {
            return data_tips;
        }

        public String getDefault_text() {
            return default_text;
        }

        public List<SuperSearchResultBean> getList() {
            return list;
        }

        public String getMax_length() {
            return max_length;
        }

        public List<SuperSearchParamsBean> getSearch_term() {
            return search_term;
        }
        
        /**
         * show_sort is a string switch and the two sort texts are held as given; they are declared
         * among the getters but are ordinary fields of DataBean.
         */
        private String show_sort;
        
        private String sort_asc_text;

        
        private String sort_desc_text;
        

        public String getShow_sort() {
            return show_sort;
        }

        public String getSort_asc_text() {
            return sort_asc_text;
        }

        public String getSort_desc_text() {
            return sort_desc_text;
        }

        public void setData_tips(DataTipsBean data_tips) {
            this.data_tips = data_tips;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public void setList(List<SuperSearchResultBean> list) {
            this.list = list;
        }

        public void setMax_length(String max_length) {
            this.max_length = max_length;
        }

        public void setSearch_term(
            List<SuperSearchParamsBean> search_term) {
            this.search_term = search_term;
        }
        

        public void setShow_sort(String show_sort) {
            this.show_sort = show_sort;
        }

        public void setSort_asc_text(String sort_asc_text) {
            this.sort_asc_text = sort_asc_text;
        }

        public void setSort_desc_text(String sort_desc_text) {
            this.sort_desc_text = sort_desc_text;
        }
    }

    /**
     * Static, unlike DataBean, so it can be built and serialized on its own without an outer
     * instance.
     */
    public static class DataTipsBean implements Serializable{
        private String tips_text;
        private String botton_text;
        private String botton_tag;

        public String getBotton_tag() {
            return botton_tag;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public String getTips_text() {
            return tips_text;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }

        public void setTips_text(String tips_text) {
            this.tips_text = tips_text;
        }
    }
}
