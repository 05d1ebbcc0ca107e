/*
 * Models a gold-store response. The outer class adds a single data field to CommonTagBean,
 * DataBean holds page strings plus a list of ListBean entries, and each ListBean pairs an image
 * url with a tag. Every type here is a passive holder with no checks or derived values.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class GoldStoreBean extends CommonTagBean {
    /**
     * Null until set, and getData returns it as is, so callers must check it before reading nested
     * fields.
     */
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public void setData(DataBean dataBean) {
        this.data = dataBean;
    }

    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
     * adding or removing a field makes earlier serialized copies unreadable.
     */
    public static class DataBean implements Serializable {
        private String bg_url;
        private String cat_url;
        private String gold_list_tag;
        private String gold_list_text;
        /**
         * gold_num and gold_prefix are Strings, so any counting or comparison needs the caller to
         * parse them first.
         */
        private String gold_num;
        private String gold_prefix;
        /**
         * getList and setList pass the same List reference through with no copy, so changes made
         * through either side show in the bean.
         */
        private List<ListBean> list;
        private String store_gold_icon;
        private String title;

        public String getBg_url() {
            return this.bg_url;
        }

        public String getCat_url() {
            return this.cat_url;
        }

        public String getGold_list_tag() {
            return this.gold_list_tag;
        }

        public String getGold_list_text() {
            return this.gold_list_text;
        }

        public String getGold_num() {
            return this.gold_num;
        }

        public String getGold_prefix() {
            return this.gold_prefix;
        }

        public List<ListBean> getList() {
            return this.list;
        }

        public String getStore_gold_icon() {
            return this.store_gold_icon;
        }

        public String getTitle() {
            return this.title;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public void setCat_url(String cat_url) {
            this.cat_url = cat_url;
        }

        public void setGold_list_tag(String gold_list_tag) {
            this.gold_list_tag = gold_list_tag;
        }

        public void setGold_list_text(String gold_list_text) {
            this.gold_list_text = gold_list_text;
        }

        public void setGold_num(String gold_num) {
            this.gold_num = gold_num;
        }

        public void setGold_prefix(String gold_prefix) {
            this.gold_prefix = gold_prefix;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setStore_gold_icon(String store_gold_icon) {
            this.store_gold_icon = store_gold_icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Both fields are Strings, so this class serializes with no other types involved.
     */
    public static class ListBean implements Serializable {
        private String img_url;
        private String tag;

        public String getImg_url() {
            return this.img_url;
        }

        public String getTag() {
            return this.tag;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
