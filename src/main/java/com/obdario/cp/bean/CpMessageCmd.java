/*
 * Carries a status, two id strings and a CpDialogBean; nothing here validates or links them.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpMessageCmd implements Serializable {

    private String status;
    private String cp_id;
    private String cp_msg_id;
    /**
     * dialog stays null unless setDialog is called, so check it before use.
     */
    private CpDialogBean dialog;

    public String getStatus() {
        return status;
    }

    public String getCp_id() {
        return cp_id;
    }

    public String getCp_msg_id() {
        return cp_msg_id;
    }

    public CpDialogBean getDialog() {
        return dialog;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setCp_msg_id(String cp_msg_id) {
        this.cp_msg_id = cp_msg_id;
    }

    public void setDialog(CpDialogBean dialog) {
        this.dialog = dialog;
    }

}
