/*
 * Adds a tag string and a DialogButton popup to BaseBean; AuthCountryInitBean and
 * FitDegreeCheckBean extend it and each add a typed data field.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

/**
 * 通用Tag接口类
 *
 */
public class CommonTagBean extends BaseBean {
    private String tag;
    private DialogButton popup;

    public DialogButton getPopup() {
        return popup;
    }

    public String getTag() {
        return tag;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
