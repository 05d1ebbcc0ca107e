package com.obdario.common.model.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * Wrapper whose only content is the popup button set under the key "popup".
 */
public class CommonDialogCmdBean implements Serializable {
    private DialogButton popup;

    public DialogButton getPopup() {
        return this.popup;
    }

    public void setPopup(DialogButton dialogButton) {
        this.popup = dialogButton;
    }
}
