/*
 * Models a mall list response. data is a DataBean holding page strings, a list of
 * MallCategoryBean, a list of MallItemBean entries and two small nested holders, BottomTipsBean
 * and RightTitle. All of it is passive storage, filled and read by callers, with no logic.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested classes declare Serializable; whether the outer object serializes depends on
 * BaseBean.
 */
public class MallListBean extends BaseBean {
    private DataBean data;

    /**
     * Holds three Strings, so it serializes on its own with no other types involved.
     */
    public static class BottomTipsBean implements Serializable {
        private String image;
        private String name;
        private String tag;

        public String getImage() {
            return this.image;
        }

        public String getName() {
            return this.name;
        }

        public String getTag() {
            return this.tag;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Shares its simple name with MallBean.DataBean in this package; import or qualify it as
     * MallListBean.DataBean to avoid picking the wrong one.
     */
    public static class DataBean implements Serializable {
        /**
         * bind_status, show_search and title_show_more_line are Strings, so any flag-like test on
         * them is a string comparison, and an unset value is null.
         */
        private String bind_status;
        private BottomTipsBean bottom_tips;
        /**
         * category and list are separate lists; nothing here links an item to a category or keeps
         * their sizes related.
         */
        private List<MallCategoryBean> category;
        private String empty_tips;
        /**
         * Serializing this DataBean also writes every MallCategoryBean in category, so that type
         * must be Serializable too or writeObject fails; MallItemBean already is.
         */
        private List<MallItemBean> list;
        private String no_input_tips;
        private RightTitle right_title;
        private String search_tips;
        private String show_search;
        private String title;
        private String title_show_more_line;

        public String getBind_status() {
            return this.bind_status;
        }

        public BottomTipsBean getBottom_tips() {
            return this.bottom_tips;
        }

        public List<MallCategoryBean> getCategory() {
            return this.category;
        }

        public String getEmpty_tips() {
            return this.empty_tips;
        }

        public List<MallItemBean> getList() {
            return this.list;
        }

        public String getNo_input_tips() {
            return this.no_input_tips;
        }

        public RightTitle getRight_title() {
            return this.right_title;
        }

        public String getSearch_tips() {
            return this.search_tips;
        }

        public String getShow_search() {
            return this.show_search;
        }

        public String getTitle() {
            return this.title;
        }

        public String getTitle_show_more_line() {
            return this.title_show_more_line;
        }

        public void setBind_status(String bind_status) {
            this.bind_status = bind_status;
        }

        public void setBottom_tips(BottomTipsBean bottomTipsBean) {
            this.bottom_tips = bottomTipsBean;
        }

        public void setCategory(List<MallCategoryBean> category) {
            this.category = category;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public void setList(List<MallItemBean> list) {
            this.list = list;
        }

        public void setNo_input_tips(String no_input_tips) {
            this.no_input_tips = no_input_tips;
        }

        public void setRight_title(RightTitle rightTitle) {
            this.right_title = rightTitle;
        }

        public void setSearch_tips(String search_tips) {
            this.search_tips = search_tips;
        }

        public void setShow_search(String show_search) {
            this.show_search = show_search;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_show_more_line(String title_show_more_line) {
            this.title_show_more_line = title_show_more_line;
        }
    }

    /**
     * Holds the same name and tag pair as BottomTipsBean without the image, but it is a separate
     * type, so one cannot stand in for the other.
     */
    public static class RightTitle implements Serializable {
        private String name;
        private String tag;

        public String getName() {
            return this.name;
        }

        public String getTag() {
            return this.tag;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    public DataBean getData() {
        return this.data;
    }

    public void setData(DataBean dataBean) {
        this.data = dataBean;
    }
}
