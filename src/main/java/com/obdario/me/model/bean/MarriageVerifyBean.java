/*
 * Adds one DialogButton popup to BaseBean, with a getter and a setter and no other logic.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

public class MarriageVerifyBean extends BaseBean {
    private DialogButton popup;

    public DialogButton getPopup() {
        return this.popup;
    }

    public void setPopup(DialogButton dialogButton) {
        this.popup = dialogButton;
    }
}
