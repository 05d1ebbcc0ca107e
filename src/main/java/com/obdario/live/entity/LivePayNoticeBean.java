/*
 * Models a payment notice response. The outer bean extends BaseBean and adds one nested DataBean
 * that carries money, money_text and status as strings.
 */
package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class LivePayNoticeBean extends BaseBean {

    /**
     * An explicit serialVersionUID keeps the stream version fixed instead of letting it be
     * computed from the class shape, so compatible field edits still read older data.
     */
    private static final long serialVersionUID = 7716830449870323880L;

    /**
     * money : 0
     * money_text : 0
     * status : 2
     */


    private DataBean data;

    /**
     * Returns null until setData runs, so callers check it before reading money or status.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it serializes without an outer instance. It has its own
     * serialVersionUID for the same reason as the outer class.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 2545420932144784516L;

        private String money;
        private String money_text;
        private String status;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMoney_text() {
            return money_text;
        }

        public void setMoney_text(String money_text) {
            this.money_text = money_text;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
