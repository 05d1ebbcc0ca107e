/*
 * Serializable model for a generic button: its label, a text, a tag and optional click tips. The
 * tips reuse the SubmitTipsBean type nested in CpLockDetailDataBean.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * @ClassName CpButtonBean
 * @PackageName com.obdario.cp.bean
 * @Description 按钮实体类
 */

public class CpButtonBean implements Serializable {

    private String button_text;
    /**
     * Tips tied to clicking the button, of the SubmitTipsBean type nested in CpLockDetailDataBean;
     * null when absent.
     */
    private CpLockDetailDataBean.SubmitTipsBean click_tips;
    /**
     * Kept as an opaque string, in the same way other models here hold a tag for a click action.
     */
    private String tag;
    private String text;

    public String getButton_text() {
        return button_text;
    }

    public CpLockDetailDataBean.SubmitTipsBean getClick_tips() {
        return click_tips;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setClick_tips(CpLockDetailDataBean.SubmitTipsBean click_tips) {
        this.click_tips = click_tips;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

}
