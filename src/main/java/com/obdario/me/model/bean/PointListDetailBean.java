/*
 * Models a detail-list reply: BaseBean carries the shared response fields, DataBean holds the page
 * header, the top text and the empty-state texts, and ListBean holds one row. A single ListBean
 * class serves both row styles, so the fields a row's style does not use are simply null.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分、金币等明细列表（PointListDetailAsyncTask）：data 为页标题、顶部说明（top_html）、
 * 空列表时的提示与按钮，list 为明细条目。
 */
public class PointListDetailBean extends BaseBean {

    /**
     * Null when the reply has no data object, so check it before reading the title or the list.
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
         * Kept as a raw string; any markup in it is not parsed here.
         */
        private String top_html;
        private String empty_tips;
        private String empty_button_text;
        /**
         * Pairs with empty_button_text: the text labels the button and this tag is the address it
         * opens. Both belong to the empty state.
         */
        private String empty_button_tag;
        /**
         * Can be null as well as empty, so an empty check must cover both cases.
         */
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTop_html() {
            return top_html;
        }

        public void setTop_html(String top_html) {
            this.top_html = top_html;
        }

        public String getEmpty_tips() {
            return empty_tips;
        }

        public void setEmpty_tips(String empty_tips) {
            this.empty_tips = empty_tips;
        }

        public String getEmpty_button_text() {
            return empty_button_text;
        }

        public void setEmpty_button_text(String empty_button_text) {
            this.empty_button_text = empty_button_text;
        }

        public String getEmpty_button_tag() {
            return empty_button_tag;
        }

        public void setEmpty_button_tag(String empty_button_tag) {
            this.empty_button_tag = empty_button_tag;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * 明细条目：普通样式用 date（分组日期）、datetime、title、number、count（余额）；
     * 图片样式用 image、name、subtitle、status、time、other_tips；tag 为点击跳转地址。
     */
    public static class ListBean implements Serializable {
        /**
         * Tap target for a row of either style.
         */
        private String tag;
        /**
         * date groups rows under a shared heading, while datetime is the row's own time. Neither
         * is parsed here, so any sorting or grouping relies on the strings as sent.
         */
        private String date;
        private String datetime;
        private String title;
        /**
         * number and count are strings, so sums or sign checks need parsing first, and a
         * non-numeric value would make that parse fail.
         */
        private String number;
        private String count;
        private String image;
        private String name;
        private String subtitle;
        /**
         * A free string for image-style rows; nothing here restricts its values.
         */
        private String status;
        private String time;
        private String other_tips;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOther_tips() {
            return other_tips;
        }

        public void setOther_tips(String other_tips) {
            this.other_tips = other_tips;
        }
    }
}
