/*
 * Extends CommonTagBean with a raw data string, a user id and a parsed-style MsgDataBean in
 * realData. The two data fields are set independently, so nothing here derives realData from data
 * or keeps them in step.
 */
package com.obdario.chat.entity;

import com.obdario.me.model.bean.CommonTagBean;

public class MsgHistoryBean extends CommonTagBean {
    private String data;
    private String userId;
    private MsgDataBean realData;

    public String getData() {
        return data;
    }

    public MsgDataBean getRealData() {
        return realData;
    }

    public String getUserId() {
        return userId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setRealData(MsgDataBean realData) {
        this.realData = realData;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
