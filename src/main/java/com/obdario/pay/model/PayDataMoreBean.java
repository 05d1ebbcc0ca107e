/*
 * Carries two plain strings with getters and setters that do no checks. Because it is
 * Serializable, it can be put into an Intent or Bundle.
 */
package com.obdario.pay.model;

import java.io.Serializable;

/**
 * 充值金额列表末尾的“更多”一项：content 为文字，tag 为点击跳转地址。
 */
public class PayDataMoreBean implements Serializable {

    private String content;
    private String tag;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
