/*
 * Models a profit-records response: BaseBean's part plus a data object carrying a flat detail list
 * of reward entries and one optional button. Each entry holds count, number, datetime, date and
 * description as strings, and the button holds only a text and a tag. Neither list nor button gets
 * a default, so both stay null when not set.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Profit records of the invite-friend screen: data.detail lists the rewards, grouped by date;
 * data.button is the action shown under them (null when the payload has none).
 */
public class InviteFriendProfitBean extends BaseBean {
    /**
     * Null until set; check it before reading detail or button.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * May be null or empty; entries are not split into groups here.
         */
        private List<DetailBean> detail;
        private ButtonBean button;

        /**
         * count and number are strings, so any sum or comparison must parse them first and handle
         * a value that is not a number.
         */
        public static class DetailBean implements Serializable {
            private String count;
            private String number;
            private String datetime;
            private String date;
            private String description;

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getDatetime() {
                return datetime;
            }

            public void setDatetime(String datetime) {
                this.datetime = datetime;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        /**
         * Declared nested rather than reusing CommButtonBean, which has the same two fields, so
         * code written for CommButtonBean cannot take it without copying text and tag over.
         */
        public static class ButtonBean implements Serializable {
            private String text;
            private String tag;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        public ButtonBean getButton() {
            return button;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }
    }
}
