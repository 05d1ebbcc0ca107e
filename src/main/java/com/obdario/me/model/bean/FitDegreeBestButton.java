/*
 * Describes a button with four strings: tag, extend, text and toast. The class only stores them;
 * it neither interprets tag nor requires any of them to be set.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 最佳匹配度测试
 *
 */
public class FitDegreeBestButton implements Serializable {
    private String tag;
    private String extend;
    private String text;
    private String toast;

    public String getExtend() {
        return extend;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getToast() {
        return toast;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
