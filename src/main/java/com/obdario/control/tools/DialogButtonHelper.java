/*
 * Shows a button dialog sent by the server through handleButtonClick, then copies the parent's
 * customDialog into the public dialog field after the call returns.
 */
package com.obdario.control.tools;

import android.content.Context;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;

/**
 * 服务端下发的按钮弹窗（DialogHelper）；dialog 为弹出的对话框
 */
public class DialogButtonHelper extends DialogHelper {

    public CustomObdarioDialogs dialog;

    public boolean show(Context context, int eventId, String otherid, DialogButton dialogbutton) {
        boolean shown = handleButtonClick(context, eventId, otherid, dialogbutton);
        dialog = customDialog;
        return shown;
    }
}
