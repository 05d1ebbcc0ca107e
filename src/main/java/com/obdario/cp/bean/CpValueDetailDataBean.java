/*
 * Models a titled list of entries: a title, a list of ListBean records and an empty_tips string,
 * each stored and returned exactly as set. The accessors sit above the fields they wrap, which
 * does not change behaviour. ListBean entries hold only Strings, including count, number and three
 * separate time fields, so any counting, summing or date parsing is left to callers.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpValueDetailDataBean implements Serializable {


    public String getEmpty_tips() {
        return empty_tips;
    }

    public void setEmpty_tips(String empty_tips) {
        this.empty_tips = empty_tips;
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

    private String title;
    private String empty_tips;
    /**
     * May be null when never set; getList returns this same List reference, so changes made
     * through it change this bean.
     */
    private List<ListBean> list;

    public static class ListBean implements Serializable{

        private String title;
        private String tag;
        private String number;
        private String count;
        /**
         * dateline, date and datetime are independent Strings; none is derived from another here,
         * so each must be set on its own.
         */
        private String dateline;
        private String date;
        private String datetime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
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

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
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
    }
}
