/*
 * Response holder that adds one DialogButton popup to whatever BaseBean supplies; it has no logic
 * of its own.
 */
package com.obdario.chat.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

public class CheckChatBgResult extends BaseBean {

    private DialogButton popup;

    public DialogButton getPopup() {
        return popup;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }
}
