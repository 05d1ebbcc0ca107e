/*
 * Extends BaseBean with signsound and signsoundstatus strings behind getters and setters, plus a
 * public boolean success that is read and written directly and is false until set.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class UploadAudioResult extends BaseBean {
    public boolean success;
    private String signsound;
    private String signsoundstatus;

    public String getSignsound() {
        return signsound;
    }

    public String getSignsoundstatus() {
        return signsoundstatus;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public void setSignsoundstatus(String signsoundstatus) {
        this.signsoundstatus = signsoundstatus;
    }
}
