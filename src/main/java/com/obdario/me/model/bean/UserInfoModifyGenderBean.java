package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * 修改性别配置：是否可修改及修改前的确认弹窗（存于 me_IS_MODIFY_GENDER）
 */
public class UserInfoModifyGenderBean implements Serializable {
    /**
     * A string flag, not a boolean, so compare it as text; it stays null when absent.
     */
    private String is_modify_gender;
    /**
     * This bean is Serializable, so serializing it with a non-null confirm_dialog also requires
     * DialogButton to be Serializable.
     */
    private DialogButton confirm_dialog;

    public String getIs_modify_gender() {
        return is_modify_gender;
    }

    public void setIs_modify_gender(String is_modify_gender) {
        this.is_modify_gender = is_modify_gender;
    }

    public DialogButton getConfirm_dialog() {
        return confirm_dialog;
    }

    public void setConfirm_dialog(DialogButton confirm_dialog) {
        this.confirm_dialog = confirm_dialog;
    }
}
