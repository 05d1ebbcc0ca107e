/*
 * Models a response that extends BaseBean and carries a data block with a title and a list of tag
 * entries. Each entry has a title, type, page_type and a default value. Gson's @SerializedName
 * maps the JSON key "default" onto the Java field defaultX. Both nested classes are static and
 * Serializable, so they can be created and serialized on their own.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PointListBean extends BaseBean {


    /**
     * Null until set, so callers reading data.getTag_list() must handle a missing data block.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean implements Serializable {
        private String title;
        /**
         * The setter stores the caller's list reference; an absent list stays null rather than
         * empty.
         */
        private List<ListBean> tag_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ListBean> getTag_list() {
            return tag_list;
        }

        public void setTag_list(List<ListBean> tag_list) {
            this.tag_list = tag_list;
        }
    }

    public static class ListBean implements Serializable {
        private String title;
        private String type;
        /**
         * "default" is a reserved word in Java, so the field is named defaultX and this annotation
         * tells Gson to read and write it under the JSON key "default".
         */
        @SerializedName("default")
        private String defaultX;
        /**
         * Declared after defaultX, but its accessors sit before defaultX's accessors; order does
         * not matter for Gson's name-based mapping.
         */
        private String page_type;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }


        public String getPage_type() {
            return page_type;
        }

        public void setPage_type(String page_type) {
            this.page_type = page_type;
        }

        public String getDefaultX() {
            return defaultX;
        }

        public void setDefaultX(String defaultX) {
            this.defaultX = defaultX;
        }
    }
}
