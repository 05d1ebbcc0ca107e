/*
 * Adds one DialogButton field to BaseBean and declares Serializable directly; the dialog is null
 * until set.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class RelateSignSoundBean extends BaseBean implements Serializable {

    private DialogButton dialog;

    public DialogButton getDialog() {
        return dialog;
    }

    public void setDialog(DialogButton dialog) {
        this.dialog = dialog;
    }
}
