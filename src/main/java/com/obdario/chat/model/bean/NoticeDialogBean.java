/*
 * Extends CommonTagBean with one field, popup_dialog, a DialogButton that stays null until set.
 * Inherited members are left unchanged.
 */
package com.obdario.chat.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * 通用接口返回内容tag、text，text内容是以json字符串
 */
public class NoticeDialogBean extends CommonTagBean {

    private DialogButton popup_dialog;

    public DialogButton getPopup_dialog() {
        return popup_dialog;
    }

    public void setPopup_dialog(DialogButton popup_dialog) {
        this.popup_dialog = popup_dialog;
    }
}
