/*
 * Pairs an optional popup, a DialogSubmitBean, with a tag string. Both start null and change only
 * through their setters.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class SubmitActionBean extends BaseBean {
    /**
     * 弹窗
     */

    private DialogSubmitBean popup;

    private String tag;

    public DialogSubmitBean getPopup() {
        return popup;
    }

    public String getTag() {
        return tag;
    }

    public void setPopup(DialogSubmitBean popup) {
        this.popup = popup;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
