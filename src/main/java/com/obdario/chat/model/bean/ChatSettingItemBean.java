/*
 * Serializable setting row with a title, a type, a DialogButton and an isDisturb string.
 */
package com.obdario.chat.model.bean;

import com.obdario.chat.entity.DialogButton;
import java.io.Serializable;

public class ChatSettingItemBean implements Serializable {
    private String isDisturb;

    /**
     * The only setter, so isDisturb is the one value callers can change after loading. It is kept
     * as text rather than a boolean, and any string is accepted without a check.
     */
    public void setIsDisturb(String isDisturb) {
        this.isDisturb = isDisturb;
    }
    private DialogButton button;

    public DialogButton getButton() {
        return button;
    }

    public String getIsDisturb() {
        return isDisturb;
    }
    private String title;

    public String getTitle() {
        return title;
    }
    private String type;

    public String getType() {
        return type;
    }
}
