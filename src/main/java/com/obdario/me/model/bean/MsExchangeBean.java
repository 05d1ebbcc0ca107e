/*
 * Holds the text shown after a successful exchange in one nullable title string.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 兑换成功后的提示（ExchangeBean.exchange_data），title 为提示文字。
 */
public class MsExchangeBean implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
