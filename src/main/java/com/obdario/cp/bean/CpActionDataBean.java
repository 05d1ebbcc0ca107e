/*
 * Serializable set of parameters for a CP matching action: the CP ID, the invite tag, the message
 * ID, a status string and a nested dialog object. Accessors only store and return the values.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * cp匹配的action参数
 */

public class CpActionDataBean implements Serializable {
    private String cp_id;
    private String cp_invite_tag;
    private String cp_msg_id;
    /**
     * Nested dialog data of type CpDialogBean; it is null when not provided.
     */
    private CpDialogBean dialog;
    /**
     * Status is free text here; its values are interpreted by the callers.
     */
    private String status;

    public String getCp_id() {
        return cp_id;
    }

    public String getCp_invite_tag() {
        return cp_invite_tag;
    }

    public String getCp_msg_id() {
        return cp_msg_id;
    }

    public CpDialogBean getDialog() {
        return dialog;
    }

    public String getStatus() {
        return status;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setCp_invite_tag(String cp_invite_tag) {
        this.cp_invite_tag = cp_invite_tag;
    }

    public void setCp_msg_id(String cp_msg_id) {
        this.cp_msg_id = cp_msg_id;
    }

    public void setDialog(CpDialogBean dialog) {
        this.dialog = dialog;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
