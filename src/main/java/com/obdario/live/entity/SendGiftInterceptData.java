/*
 * Pairs a toast text with a DialogButton for an intercepted gift send; both come in through one
 * constructor and can be replaced later by setters.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * 礼物拦截数据
 */
public class SendGiftInterceptData implements Serializable {

    private String sendGiftToast;
    private DialogButton sendGiftDialog;

    /**
     * Argument order is dialog then toast, the reverse of the field order; being the only
     * constructor, it also removes the implicit no-argument one.
     */
    public SendGiftInterceptData(DialogButton sendGiftDialog, String sendGiftToast) {
        this.sendGiftDialog = sendGiftDialog;
        this.sendGiftToast = sendGiftToast;
    }

    public DialogButton getSendGiftDialog() {
        return sendGiftDialog;
    }



    public String getSendGiftToast() {
        return sendGiftToast;
    }

    public void setSendGiftDialog(DialogButton sendGiftDialog) {
        this.sendGiftDialog = sendGiftDialog;
    }



    public void setSendGiftToast(String sendGiftToast) {
        this.sendGiftToast = sendGiftToast;
    }
}
