/*
 * Serializable holder for the prompt text, button and exit-dialog data shown when a payment
 * password is first set. All three fields are null until their setters run.
 */
package com.obdario.model.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class FirstSettingPasswordBean implements Serializable {

    /**
     * tips_text : 设置支付密码可以增加资金安全，支付过程中需要输入密码
     * right_button : {"button_text":"立即设置","btn_bg_color":"#ff6699"}
     * exit_dialog : {"dialog_tips_text":"支付密码能提高您的资金安全，确认关闭？","dialog_btns":[{"btn_text":"继续设置","color":"#333333"},{"btn_text":"放弃设置","color":" #6672fa"}]}
     */

    private String tips_text;
    /**
     * Held as a plain String, so any structure in this value is not parsed here.
     */
    private String right_button;
    /**
     * Nested exit-dialog data is mapped into a DialogButton instance, not kept as text.
     */
    private DialogButton exit_dialog;



    public String getTips_text() {
        return tips_text;
    }

    public String getRight_button() {
        return right_button;
    }

    public DialogButton getExit_dialog() {
        return exit_dialog;
    }

    public void setTips_text(String tips_text) {
        this.tips_text = tips_text;
    }

    public void setRight_button(String right_button) {
        this.right_button = right_button;
    }

    public void setExit_dialog(DialogButton exit_dialog) {
        this.exit_dialog = exit_dialog;
    }

}
